/*
 * Defines high score categories, each with an id and a display name. Lookups that do not match
 * give LEVEL.
 */
package com.welnolia.mirage.client.game.type;

public enum HighScoresType {
    LEVEL(0, "Level"),
    MELEE(1, "Melee"),
    DISTANCE(2, "Distance"),
    MAGIC(3, "Magic"),
    /**
     * The name is "Defence" while the constant is DEFENSE, so forName needs "defence"; the input
     * "defense" falls back to LEVEL.
     */
    DEFENSE(4, "Defence");

    public int id;
    public String name;

    private HighScoresType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * An unknown id gives LEVEL rather than null.
     */
    public static final HighScoresType forId(int id) {
        for (HighScoresType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return LEVEL;
    }

    public static final HighScoresType forName(String name) {
        for (HighScoresType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }

        return LEVEL;
    }
}
