/*
 * Staff ranks from PLAYER up to DEVELOPER. Each permission check compares this rank's ordinal with
 * a threshold rank, and the ordinal is also the rank's byte on the wire.
 */
package app.item.type;

/**
 * Staff rank of an account. Ranks are compared by ordinal, so the order is lowest to highest.
 */
public enum AdminPrivileges {
    PLAYER,
    COMMUNITY_HELPER,
    COMMUNITY_MODERATOR,
    GAME_MASTER,
    DEVELOPER;

    /**
     * Cached once; values() would allocate a new array each call.
     */
    public static final AdminPrivileges[] VALUES = values();

    /** Display name shown on role badges: COMMUNITY_HELPER reads "Community Helper". */
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : name().split("_")) {
            if (name.length() > 0) name.append(' ');
            // Each underscore-separated word keeps its first letter and lowercases the rest, so
            // GAME_MASTER becomes "Game Master".
            name.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return name.toString();
    }

    /**
     * Moderators and above may slap, punish and kick; game masters and above may also warp and
     * summon.
     */
    public boolean canSlap() {
        // COMMUNITY_MODERATOR, GAME_MASTER and DEVELOPER pass; PLAYER and COMMUNITY_HELPER do not.
        return ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

    public boolean canPunish() {
        return ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

    public boolean canKick() {
        return ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

    public boolean canWarp() {
        // Only GAME_MASTER and DEVELOPER pass this check.
        return ordinal() >= GAME_MASTER.ordinal();
    }

    public boolean canSummon() {
        return ordinal() >= GAME_MASTER.ordinal();
    }
}
