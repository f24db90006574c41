package app.item.type;

public enum CorpseType {
    /**
     * Declaration order sets each ordinal and its index in ALL.
     */
    LIQUID_SPLAT,
    DEAD_BODY,
    ;

    // Cache enum values to avoid repeated array allocation
    public static final CorpseType[] ALL = values();
}
