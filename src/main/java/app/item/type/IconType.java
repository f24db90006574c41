/*
 * Names each icon that can be drawn above a creature, with the integer id it travels as and
 * whether it marks something the player can interact with.
 */
package app.item.type;

/**
 * Icons shown over a creature. Ids start at -1, so each id is one less than its ordinal.
 */
public enum IconType {
    NONE(-1, false),
    CHATTING(0, false),
    NPC_INTERACTION(1, true),
    TRADE_REQUEST(2, true),
    GAME_MENU(3, false),
    INVENTORY(4, false),
    DISCONNECTED(5, false),
    RETREAT(6, false),
    BANK(7, true),
    WHITE_SKULL(8, false),
    YELLOW_SKULL(9, false),
    RED_SKULL(10, false),
    BLACK_SKULL(11, false),
    SIGN(12, true),
    PARTY_LEADER(13, false),
    PARTY_MEMBER(14, false),
    PARTY_INVITEE(15, false),
    PARTY_INVITER(16, false);

    private final int id;
    /**
     * True only for NPC_INTERACTION, TRADE_REQUEST, BANK and SIGN.
     */
    private final boolean interaction;

    IconType(int id, boolean interaction) {
        this.id = id;
        this.interaction = interaction;
    }

    public int getId() {
        return id;
    }

    public boolean isInteraction() {
        return interaction;
    }

    /**
     * Unknown ids return NONE rather than null.
     */
    public static IconType fromCode(int id) {
        // A linear scan over values(), which builds a fresh array on every call; with seventeen
        // constants that cost is small, and for example id 9 gives YELLOW_SKULL.
        for (IconType icon : values()) {
            if (icon.id == id) {
                return icon;
            }
        }
        return NONE;
    }
}
