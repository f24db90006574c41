/*
 * Defines four compass directions plus NONE, each with an id and a lowercase name. Lookups by id
 * or name fall back to NONE, and opposite() flips a direction.
 */
package com.welnolia.mirage.client.game.type;

public enum  Direction {
    /**
     * The id -1 keeps NONE apart from the real directions, which are numbered 0 to 3 clockwise
     * from NORTH.
     */
    NONE(-1, "none"),
    NORTH(0, "north"),
    EAST(1, "east"),
    SOUTH(2, "south"),
    WEST(3, "west");

    public int id;
    public String name;

    private Direction(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static final Direction forId(int id) {
        for (Direction orientation : values()) {
            if (orientation.id == id) {
                return orientation;
            }
        }

        return NONE;
    }

    /**
     * The match ignores case, so "North" and "NORTH" both give NORTH. Unknown names give NONE.
     */
    public static final Direction forName(String name) {
        for (Direction orientation : values()) {
            if (orientation.name.equalsIgnoreCase(name)) {
                return orientation;
            }
        }

        return NONE;
    }

    /**
     * NONE maps to itself. A null argument throws NullPointerException, because a switch on a null
     * enum does so.
     */
    public static final Direction opposite(Direction direction) {
        switch (direction) {
            case NORTH: return SOUTH;
            case EAST: return WEST;
            case SOUTH: return NORTH;
            case WEST: return EAST;
            case NONE:
            default: return NONE;
        }
    }
}
