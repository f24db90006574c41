/*
 * A setting for whose health bars to draw, with display names and lookups by id or by name.
 */
package com.welnolia.mirage.client.game.type;

public enum HealthBarRenderPreferenceType {
    EVERYONE(0, "Everyone"),
    TARGET_ONLY(1, "Current Target");

    public int id;
    public String name;

    private HealthBarRenderPreferenceType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * An unknown id falls back to TARGET_ONLY, the narrower option, not to EVERYONE.
     */
    public static final HealthBarRenderPreferenceType forId(int id) {
        for (HealthBarRenderPreferenceType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return TARGET_ONLY;
    }

    /**
     * Matches the display text such as "current target", not the constant name, so the input
     * "TARGET_ONLY" reaches TARGET_ONLY only through the fallback.
     */
    public static final HealthBarRenderPreferenceType forName(String name) {
        for (HealthBarRenderPreferenceType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }

        return TARGET_ONLY;
    }

    /**
     * Returns the display name, which forName can read back.
     */
    @Override
    public String toString() {
        return name;
    }
}
