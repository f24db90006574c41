/*
 * Tells players apart from hostile and friendly non-player creatures by a numeric id.
 */
package com.welnolia.mirage.client.game.type;

public enum CreatureType {
    PLAYER(0),
    NPC_MONSTER(1),
    NPC_FRIENDLY(2);

    public int id;

    private CreatureType(int id) {
        this.id = id;
    }

    /**
     * Returns null for any id outside 0 to 2, so callers must handle a missing type.
     */
    public static CreatureType forId(int id) {
        for (CreatureType announcementIcon : values()) {
            if (announcementIcon.id == id) {
                return announcementIcon;
            }
        }

        return null;
    }
}
