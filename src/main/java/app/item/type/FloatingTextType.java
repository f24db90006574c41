/*
 * Gives each floating label style its hold time, so a level-up label stays four times as long as a
 * standard one (two seconds against half a second).
 */
package app.item.type;

/**
 * How a floating label moves. startTime is how long the label stays once it has risen, in the
 * timer's units (30 a second).
 */
public enum FloatingTextType {
    STANDARD(15f),
    LEVEL_UP(60f);

    public final float startTime;

    FloatingTextType(float startTime) {
        this.startTime = startTime;
    }
}
