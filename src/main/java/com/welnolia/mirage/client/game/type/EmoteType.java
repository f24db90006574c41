/*
 * Defines emote states keyed by id, with NONE at -1 meaning no emote.
 */
package com.welnolia.mirage.client.game.type;

public enum EmoteType {
    NONE(-1),
    CHATTING(0),
    NPC_INTERACTION(1),
    TRADE_REQUEST(2),
    GAME_MENU(3),
    INVENTORY(4),
    DISCONNECTED(5),
    RETREAT(6),
    BANK(7),
    SKULL(8);

    private int id;

    private EmoteType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids give null rather than NONE, so forId(-1) is the only way to get NONE from an id.
     */
    public static EmoteType forId(int id) {
        for (EmoteType announcementIcon : values()) {
            if (announcementIcon.id == id) {
                return announcementIcon;
            }
        }

        return null;
    }
}
