/*
 * Lists the ways an entity can change position, with forOrdinal for ordinal lookup.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum MovementType {
	MOVE,
	WARP;
	
	public static final MovementType[] forOrdinal = MovementType.values();
}
