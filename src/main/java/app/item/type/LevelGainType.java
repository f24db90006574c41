/*
 * Maps the integer label sent for a level gain to what was gained, and back through the public
 * label field.
 */
package app.item.type;

/**
 * What a creature gained a level in. NONE, with label -1, is the fallback for unknown labels.
 */
public enum LevelGainType {
    NONE(-1),
    LEVEL(0),
    MELEE(1),
    DISTANCE(2),
    DEFENCE(3),
    MAGIC(4);

    public final int label;

    LevelGainType(final int label) {
        this.label = label;
    }

    public static LevelGainType fromLabel(final int label) {
        // Scans in declaration order, so label 3 gives DEFENCE and label 7 gives NONE.
        for (final LevelGainType type : values()) {
            if (type.label == label) {
                return type;
            }
        }
        return NONE;
    }
}
