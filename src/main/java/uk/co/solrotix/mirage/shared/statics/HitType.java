/*
 * Lists the outcomes an attack can have, with forOrdinal caching values() for ordinal lookup.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum HitType {
	HIT,
	BLOCK,
	MISS,
	REDUCED_HIT,
	CRIT,
	AOE,
	AOE_CRIT;
	
	public static final HitType[] forOrdinal = HitType.values();
}
