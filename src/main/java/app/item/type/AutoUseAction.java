package app.item.type;

public enum AutoUseAction {
    /**
     * Declaration order fixes each ordinal and its position in ALL.
     */
    ATTEMPT_TO_EAT_FOOD,
    ATTEMPT_TO_DRINK_HEALTH_POTION,
    ATTEMPT_TO_DRINK_MANA_POTION,
    E,
    A,
    M;

    // Cache enum values to avoid repeated array allocation
    public static final AutoUseAction[] ALL = values();
}
