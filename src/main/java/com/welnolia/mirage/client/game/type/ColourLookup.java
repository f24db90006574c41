/*
 * Holds a palette of 23 numbered colours and converts between palette ids, enum constants and
 * libGDX Color values, with every lookup falling back to WHITE. Each Color handed out is a fresh
 * copy, so callers can tint or change it without altering the palette entry that all users share.
 */
package com.welnolia.mirage.client.game.type;

import com.badlogic.gdx.graphics.Color;

public enum ColourLookup {
    WHITE(0, Color.WHITE),
    GREY(1, Color.valueOf("b4b4b4")),
    BLACK(2, Color.valueOf("5f5f5f")),
    PLUM(3, Color.valueOf("893737")),
    DARK_RED(4, Color.valueOf("b01313")),
    RED(5, Color.valueOf("d30000")),
    SUNSET_ORANGE(6, Color.valueOf("d35900")),
    BROWN(7, Color.valueOf("b46c04")),
    ORANGE(8, Color.valueOf("ff7e00")),
    MELON(9, Color.valueOf("ffb400")),
    GOLD(10, Color.valueOf("e7cf2f")),
    JUNGLE(11, Color.valueOf("92f51d")),
    DARK_GREEN(12, Color.valueOf("099c28")),
    GREEN(13, Color.valueOf("07c32f")),
    LIGHT_GREEN(14, Color.valueOf("65ff86")),
    TERQUOISE(15, Color.valueOf("1df5ed")),
    LIGHT_BLUE(16, Color.valueOf("3ac5e3")),
    BLUE(17, Color.valueOf("1992d8")),
    DARK_BLUE(18, Color.valueOf("0875b3")),
    DARK_PURPLE(19, Color.valueOf("900ecd")),
    PURPLE(20, Color.valueOf("be27c0")),
    PINK(21, Color.valueOf("e466e6")),
    FLESH(22, Color.valueOf("ffaea6"));

    public int id;
    /**
     * Private and never returned directly, because a libGDX Color is mutable and a caller changing
     * it would alter this constant for the whole program.
     */
    private Color color;

    ColourLookup(int id, Color color) {
        this.id = id;
        this.color = color;
    }

    /**
     * Returns a copy of the matching entry. For an unknown id such as 23 or -1 it returns a new
     * white Color.
     */
    public static Color colorForId(int id) {
        for (ColourLookup upTint : ColourLookup.values()) {
            if (upTint.id == id) {
                return new Color(upTint.color);
            }
        }
        return new Color(Color.WHITE);
    }

    public static ColourLookup forId(int id) {
        for (ColourLookup upTint : ColourLookup.values()) {
            if (upTint.id == id) {
                return upTint;
            }
        }
        return WHITE;
    }

    /**
     * Looks up a constant by exact colour equality. A colour that differs from every entry, even
     * slightly, maps to WHITE rather than to the nearest palette colour.
     */
    public static ColourLookup forColour(Color color) {
        for (ColourLookup upTint : ColourLookup.values()) {
            if (upTint.color.equals(color)) {
                return upTint;
            }
        }
        return WHITE;
    }

    public Color getColor() {
        return new Color(color);
    }
}
