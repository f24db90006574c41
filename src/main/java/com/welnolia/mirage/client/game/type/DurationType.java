/*
 * Defines time units with display names, looked up by id or by name with MINUTES as the fallback.
 */
package com.welnolia.mirage.client.game.type;

public enum DurationType {
    MINUTES(0, "Minutes"),
    HOURS(1, "Hours"),
    DAYS(2, "Days"),
    MONTHS(3, "Months"),
    FOREVER(4, "Forever");

    public int id;
    public String name;

    private DurationType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static final DurationType forId(int id) {
        for (DurationType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        // An unknown id falls back to MINUTES rather than null.
        return MINUTES;
    }

    public static final DurationType forName(String name) {
        for (DurationType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }

        return MINUTES;
    }

    /**
     * Returns the display name, so string conversion shows "Hours" instead of HOURS. forName
     * accepts that same text back.
     */
    @Override
    public String toString() {
        return name;
    }
}
