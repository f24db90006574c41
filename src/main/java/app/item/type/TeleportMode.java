package app.item.type;

public enum TeleportMode {
    /**
     * MOVE is ordinal 0 and WARP is 1, matching their positions in ALL.
     */
    MOVE,
    WARP;

    // Cache enum values to avoid repeated array allocation
    public static final TeleportMode[] ALL = values();
}
