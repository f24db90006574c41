/*
 * Punishment kinds, each with a display name that toString returns and forName reads back.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum Punishment {
    WARNING("Warning"),
    MUTE("Mute"),
    BAN("Ban"),
    NAMELOCK("Namelock");

    public static final Punishment[] forOrdinal = values();

    public final String name;

    Punishment(String name) {
        this.name = name;
    }

    /**
     * Matches ignoring case, so "ban" gives BAN; unknown or null text yields WARNING rather than
     * throwing.
     */
    public static Punishment forName(String name) {
        for (Punishment punishment : values())
            if (punishment.name.equalsIgnoreCase(name))
                return punishment;
        return WARNING;
    }

    public String toString() {
        return name;
    }
}
