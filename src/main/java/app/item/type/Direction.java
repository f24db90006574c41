/*
 * Four compass directions plus NONE, each with a wire code. Codes run one below the ordinals, so
 * DIRECTIONS[code + 1] equals fromCode(code) for codes -1 to 3.
 */
package app.item.type;

/**
 * NONE, with code -1, is the fallback for unknown codes.
 */
public enum Direction {
    NONE(-1),
    NORTH(0),
    EAST(1),
    SOUTH(2),
    WEST(3);

    /**
     * Indexed by ordinal.
     */
    public static final Direction[] DIRECTIONS = values();

    public final int code;

    Direction(int code) {
        this.code = code;
    }

    public static Direction fromCode(int code) {
        for (Direction direction : values()) {
            if (direction.code == code) {
                return direction;
            }
        }
        return NONE;
    }

    /**
     * NORTH and SOUTH swap, as do EAST and WEST; NONE stays NONE.
     */
    public Direction opposite() {
        switch (this) {
            case NORTH: return SOUTH;
            case EAST: return WEST;
            case SOUTH: return NORTH;
            case WEST: return EAST;
            default: return NONE;
        }
    }
}
