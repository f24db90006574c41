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
}
