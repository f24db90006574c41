/*
 * Staff rank enum with a numeric id and a display name, plus lookups that fall back to NORMAL
 * instead of returning null.
 */
package com.welnolia.mirage.client.game.type;

public enum AdminType {

    NORMAL(                 0, "Normal"),
    COMMUNITY_MODERATOR(    1, "Moderator"),
    GAME_MASTER(            2, "Game Master"),
    DEVELOPER(              3, "Developer"),
    ;

    public int id;
    public String name;

    AdminType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Linear scan by id, so an unknown id such as 7 yields NORMAL.
     */
    public static final AdminType forId(int id) {
        for (AdminType adminType: values())
            if (adminType.id==id)
                return adminType;
        return NORMAL;
    }

    /**
     * Matches the display name ignoring case, so "game master" yields GAME_MASTER, while the
     * constant name "GAME_MASTER" or a null name yields NORMAL.
     */
    public static final AdminType forName(String name) {
        for (AdminType adminType: values())
            if (adminType.name.equalsIgnoreCase(name))
                return adminType;
        return NORMAL;
    }
}
