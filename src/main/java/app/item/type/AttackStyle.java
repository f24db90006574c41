package app.item.type;

/**
 * Attack styles for weapons.
 */
public enum AttackStyle {
    MELEE("Melee", AttackCategory.MELEE),
    DISTANCE("Distance", AttackCategory.DISTANCE),
    MAGIC("Magic", AttackCategory.MAGIC),
    /**
     * THROWN is a separate style yet shares the DISTANCE category, so grouping by category puts it
     * with DISTANCE.
     */
    THROWN("Thrown", AttackCategory.DISTANCE),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final AttackStyle[] ALL = values();

    private final String label;
    private final AttackCategory attackCategory;

    AttackStyle(String label, AttackCategory attackCategory) {
        this.label = label;
        this.attackCategory = attackCategory;
    }
}
