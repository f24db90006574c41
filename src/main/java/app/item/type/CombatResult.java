package app.item.type;

/**
 * Represents the result of a combat action (attack).
 */
public enum CombatResult {
    /**
     * There are no explicit codes; ALL[r.ordinal()] is r, so declaration order matters.
     */
    HIT,
    BLOCK,
    MISS,
    REDUCED_HIT,
    CRIT,
    AOE,
    AOE_CRIT,
    ;

    // Cache enum values to avoid repeated array allocation
    public static final CombatResult[] ALL = values();
}
