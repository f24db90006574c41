/*
 * Lists the edges on which maps join; forName matches a constant's own Java name
 * case-insensitively, so "top_offset" gives TOP_OFFSET, and returns null otherwise.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum MapJoinAlignment {
	TOP, BOTTOM, LEFT, RIGHT, TOP_OFFSET, BOTTOM_OFFSET, LEFT_OFFSET, RIGHT_OFFSET;
	
	public static final MapJoinAlignment[] forOrdinal = MapJoinAlignment.values();
	
	public static MapJoinAlignment forName(final String name) {
		for(final MapJoinAlignment t : forOrdinal)
			if(t.name().equalsIgnoreCase(name))
				return t;
		return null;
	}
}
