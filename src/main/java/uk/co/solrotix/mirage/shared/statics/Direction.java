/*
 * Maps the four compass directions and NONE to numeric ids and lowercase names, with a linear
 * lookup by either.
 */
package uk.co.solrotix.mirage.shared.statics;

/**
 * Directions travel by id. NONE, with id -1, is the fallback for both lookups.
 */
public enum Direction {

	NONE(-1, "none"),
	NORTH(0, "north"),
	EAST(1, "east"),
	SOUTH(2, "south"),
	WEST(3, "west");

	public final int id;
	public final String name;

	Direction(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final Direction forId(int id) {
		// forId(-1) finds NONE itself, and any other unknown id falls through to the same NONE.
		for (Direction direction : values()) {
			if (direction.id == id) {
				return direction;
			}
		}
		return NONE;
	}

	/**
	 * The match ignores case. An unknown name gives NONE.
	 */
	public static final Direction forName(String name) {
		// A null name never matches, because equalsIgnoreCase returns false for null, so
		// forName(null) gives NONE.
		for (Direction direction : values()) {
			if (direction.name.equalsIgnoreCase(name)) {
				return direction;
			}
		}
		return NONE;
	}
}
