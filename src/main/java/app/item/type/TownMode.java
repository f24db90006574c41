/*
 * Maps integer codes to kinds of item modifier with display names; fromCode scans values() in
 * order, so code 2 gives SECONDARY_STAT and an unknown code such as 9 gives DEFAULT.
 */
package app.item.type;

/**
 * How much a modifier counts on an item. Unknown codes give DEFAULT.
 */
public enum TownMode {
    DEFAULT(0, "Default Stat"),
    PRIMARY_STAT(1, "Primary Stat"),
    SECONDARY_STAT(2, "Secondary Stat"),
    ELEMENTAL_ENCHANT(3, "Elemental Enchant"),
    ARBITRARY_BONUS(4, "Arbitrary Bonus");

    public final int code;
    public final String name;

    TownMode(final int code, final String name) {
        this.code = code;
        this.name = name;
    }

    public static TownMode fromCode(final int code) {
        for (final TownMode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return DEFAULT;
    }
}
