/*
 * Four skills an attack can train, each with a display label; VALUES holds one copy of values(),
 * indexed by ordinal.
 */
package app.item.type;

/**
 * The skill an attack trains.
 */
public enum AttackCategory {
    MELEE("Melee"),
    DISTANCE("Distance"),
    MAGIC("Magic"),
    DEFENCE("Defence");

    public static final AttackCategory[] VALUES = values();

    private final String label;

    AttackCategory(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
