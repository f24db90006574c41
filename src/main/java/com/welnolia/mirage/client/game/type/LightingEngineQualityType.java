/*
 * Lists lighting quality presets from best to worst. Each has an id, a resolution factor and a
 * display name, and presets are looked up by id or by name.
 */
package com.welnolia.mirage.client.game.type;

public enum LightingEngineQualityType {
    HIGHEST(0, 1, "Highest Quality"),
    HIGH(1, 2, "High Quality"),
    MEDIUM(2, 3, "Medium Quality"),
    LOW(3, 4, "Low Quality"),
    VERY_LOW(4, 8, "Very Low Quality"),
    NOKIA_3310(5, 16, "Nokia 3310 Quality"),
    TOASTER(6, 18, "Toaster Quality"),
    GIVE_UP(7, 20, "Give Up :(");

    public int id;
    /**
     * Rises as quality drops, from 1 at HIGHEST through 8 at VERY_LOW to 20 at GIVE_UP.
     */
    public int resolutionFactor;
    public String name;

    private LightingEngineQualityType(int id, int resolutionFactor, String name) {
        this.id = id;
        this.resolutionFactor = resolutionFactor;
        this.name = name;
    }

    /**
     * An unknown id gives HIGH, not HIGHEST, so forId(8) yields a resolution factor of 2.
     */
    public static final LightingEngineQualityType forId(int id) {
        for (LightingEngineQualityType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return HIGH;
    }

    /**
     * Matches the full display text ignoring case, such as "low quality", not the constant name.
     * An unmatched name gives HIGH.
     */
    public static final LightingEngineQualityType forName(String name) {
        for (LightingEngineQualityType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }

        return HIGH;
    }

    /**
     * Returns the display name for lists and menus.
     */
    @Override
    public String toString() {
        return name;
    }
}
