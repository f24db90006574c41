/*
 * Skull states for player-versus-player combat, each with a numeric id and a descriptive text; two
 * lookups turn an id or that text back into a status.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum PvpSkullStatus {
    NONE(0, "Not engaged in pvp"),
    WHITE_SKULL(1, "Attacked an innocent"),
    YELLOW_SKULL(2, "Attacked you when you had a white or red skull"),
    RED_SKULL(3, "Killed too many innocents recently");

    public final int id;
    public final String name;

    PvpSkullStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear scan by id; ids 0 to 3 match in declaration order, and any other id, such as -1 or 4,
     * yields NONE.
     */
    public static PvpSkullStatus forId(int id) {
        for (PvpSkullStatus pvpSkullStatus : values())
            if (pvpSkullStatus.id == id)
                return pvpSkullStatus;
        return NONE;
    }

    /**
     * Compares against the whole description ignoring case, so only the full sentence matches;
     * anything else, including null, gives NONE.
     */
    public static PvpSkullStatus forName(String name) {
        for (PvpSkullStatus pvpSkullStatus : values())
            if (pvpSkullStatus.name.equalsIgnoreCase(name))
                return pvpSkullStatus;
        return NONE;
    }
}
