/*
 * Four compass directions plus NONE, with lookups by id or name, opposites, and a mapping from a
 * velocity to its dominant axis; the id, name and opposite lookups fall back to NONE.
 */
package com.welnolia.mirage.client.type;

public enum Direction {

	NONE(-1, "none"),
	NORTH(0, "north"),
	EAST(1, "east"),
	SOUTH(2, "south"),
	WEST(3, "west"),
	;

	public int id;
	public String name;

	private Direction(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final Direction forId(int id) {
		for (Direction direction : values()) {
			if (direction.id == id) {
				return direction;
			}
		}
		return NONE;
	}

	public static final Direction forName(String name) {
		for (Direction direction : values()) {
			if (direction.name.equalsIgnoreCase(name)) {
				return direction;
			}
		}
		return NONE;
	}

	/**
	 * NONE maps to NONE; a null argument throws NullPointerException, as any switch on a null enum
	 * does.
	 */
	public static final Direction opposite(Direction direction) {
		switch (direction) {
			case NORTH:
				return SOUTH;
			case EAST:
				return WEST;
			case SOUTH:
				return NORTH;
			case WEST:
				return EAST;
			default:
				return NONE;
		}
	}

	/**
	 * Picks the axis with the larger magnitude, with positive ySpeed meaning NORTH; ties go NORTH
	 * or SOUTH when xSpeed is positive and WEST otherwise, so (2, 2) gives NORTH, (-2, 2) gives
	 * WEST and (0, 0) gives WEST. It never returns NONE.
	 */
	public static final Direction calculateGridDirection(float xSpeed, float ySpeed) {
		if (xSpeed > 0) {
			if (xSpeed > Math.abs(ySpeed)) {
				return EAST;
			} else if (ySpeed > 0) {
				return NORTH;
			} else {
				return SOUTH;
			}
		} else {
			if (ySpeed < 0) {
				if (Math.abs(ySpeed) > Math.abs(xSpeed)) {
					return SOUTH;
				} else {
					return WEST;
				}
			} else {
				if (ySpeed > Math.abs(xSpeed)) {
					return NORTH;
				} else {
					return WEST;
				}
			}
		}
	}

}
