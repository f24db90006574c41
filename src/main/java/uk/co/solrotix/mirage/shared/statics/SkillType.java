/*
 * Skill categories with display labels; toString is not overridden here, so it prints the constant
 * name, such as MELEE.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum SkillType {
    MELEE("Melee"),
    DISTANCE("Distance"),
    MAGIC("Magic"),
    DEFENCE("Defence");

    public static final SkillType[] forOrdinal = values();

    private final String label;
    public String getLabel() {
        return label;
    }

    SkillType(String label) {
        this.label = label;
    }
}
