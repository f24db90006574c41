package app.item.type;

/**
 * Staff rank of an account. Ranks are compared by ordinal, so the order is lowest to highest.
 */
public enum AdminPrivileges {
    PLAYER,
    COMMUNITY_MODERATOR,
    GAME_MASTER,
    DEVELOPER;

    /**
     * Cached once; values() would allocate a new array each call.
     */
    public static final AdminPrivileges[] VALUES = values();
}
