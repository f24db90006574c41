package app.item.type;

public enum ExitType {
    /**
     * Ordinals follow declaration order: NORMAL 0, WARP 1, KILLED 2.
     */
    NORMAL,
    WARP,
    KILLED,
    ;

    // Cache enum values to avoid repeated array allocation
    public static final ExitType[] ALL = values();
}
