/*
 * PvP skull states with codes 0 to 4 and descriptions for players; fromCode decodes a stored code
 * and isMurderer groups the two worst states.
 */
package app.item.type;

public enum SkullStatus {
    NONE(0, "Not engaged in pvp"),
    WHITE_SKULL(1, "Attacked an innocent"),
    YELLOW_SKULL(2, "Attacked you when you had a white or red skull"),
    RED_SKULL(3, "Killed too many innocents recently"),
    BLACK_SKULL(4, "Killed far too many innocents recently"),
    ;

    public final int code;
    public final String description;

    SkullStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Unknown codes such as 7 or -1 map to NONE instead of null.
     */
    public static SkullStatus fromCode(int i) {
        for (SkullStatus status : values()) {
            if (status.code == i) {
                return status;
            }
        }
        return NONE;
    }

    /**
     * True only for RED_SKULL and BLACK_SKULL.
     */
    public boolean isMurderer() {
        return this == SkullStatus.RED_SKULL || this == SkullStatus.BLACK_SKULL;
    }
}
