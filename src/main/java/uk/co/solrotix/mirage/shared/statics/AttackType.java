/*
 * Categories of attack, each pairing a display label with a SkillType; THROWN and DISTANCE both
 * map to SkillType.DISTANCE.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum AttackType {

    MELEE("Melee", SkillType.MELEE),
    DISTANCE("Distance", SkillType.DISTANCE),
    MAGIC("Magic", SkillType.MAGIC),
    THROWN("Thrown", SkillType.DISTANCE);

    /**
     * Cached values() array indexed by ordinal, so forOrdinal[3] is THROWN; reordering the
     * constants changes what a stored ordinal decodes to.
     */
    public static final AttackType[] forOrdinal = AttackType.values();

    private final String label;
    private final SkillType skillType;

    public String getLabel() {
        return label;
    }

    public SkillType getSkillType() {
        return skillType;
    }

    AttackType(String label, SkillType skillType)
    {
        this.label = label;
        this.skillType = skillType;
    }
}
