/*
 * Targeting modes keyed by a short lowercase name; forName maps text back to a mode.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum TargetType {
    NORMAL("normal"),
    INITIATE_PVP("pvp"),
    CLEAR("clear");

    public static final TargetType[] forOrdinal = values();

    public final String name;

    TargetType(String name) { this.name = name; }

    /**
     * Matches ignoring case, so "PVP" gives INITIATE_PVP; unmatched or null text returns NORMAL.
     */
    public static TargetType forName(String name) {
        for (TargetType targetType : values())
            if (targetType.name.equalsIgnoreCase(name))
                return targetType;
        return NORMAL;
    }
}
