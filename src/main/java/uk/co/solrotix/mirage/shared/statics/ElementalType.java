/*
 * Lists the elemental kinds, with forOrdinal caching values() so an ordinal maps back to a
 * constant.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ElementalType {
	PHYSICAL,
	FIRE,
	ENERGY,
	POISON,
	ICE,
	DEATH,
	HOLY,
	MANA,
	OMNI;
	
	public static final ElementalType[] forOrdinal = ElementalType.values();
}
