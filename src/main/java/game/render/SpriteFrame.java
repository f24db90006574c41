/*
 * Named frame indices into a sprite sheet, in a basic layout numbered 0 to 10 and an extended one
 * that reaches 12.
 */
package game.render;

public enum SpriteFrame {
    NORTH_STANDING(0),
    NORTH_WALKING_1(1),
    NORTH_WALKING_2(2),
    SOUTH_STANDING(3),
    SOUTH_WALKING_1(4),
    SOUTH_WALKING_2(5),
    WEST_STANDING(6),
    WEST_WALKING(7),
    EAST_STANDING(8),
    EAST_WALKING(9),
    DEAD(10),

    /**
     * Extended frames reuse indices 6 to 10 from the basic set, so one frameIndex value can belong
     * to two constants.
     */
    EXTENDED_WEST_STANDING(6),
    EXTENDED_WEST_WALKING_1(7),
    EXTENDED_WEST_WALKING_2(8),
    EXTENDED_EAST_STANDING(9),
    EXTENDED_EAST_WALKING_1(10),
    EXTENDED_EAST_WALKING_2(11),
    EXTENDED_DEAD(12),
    ;

    public int frameIndex;

    private SpriteFrame(int frameIndex) {
        this.frameIndex = frameIndex;
    }
}
