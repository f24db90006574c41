/*
 * Lists the ways of arriving on a map, with forOrdinal for ordinal lookup.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum MapTravelType {
	NORMAL,
	WARP,
	KILLED;
	
	public static final MapTravelType[] forOrdinal = MapTravelType.values();
}
