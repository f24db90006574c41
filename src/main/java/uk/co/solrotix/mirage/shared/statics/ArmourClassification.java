/*
 * Lists armour weight classes, each with an id, a display label returned by toString, and a
 * vocation that every constant sets to Vocation.NONE.
 */
package uk.co.solrotix.mirage.shared.statics;

import lombok.Getter;

@Getter
public enum ArmourClassification {

    NONE(-1, "None", Vocation.NONE),
    LIGHT(0, "Light", Vocation.NONE),
    MEDIUM(1, "Medium", Vocation.NONE),
    HEAVY(2, "Heavy", Vocation.NONE);

    private final int id;
    private final String label;
    private final Vocation vocation;

    ArmourClassification(final int id, final String label, final Vocation vocation) {
        this.id = id;
        this.label = label;
        this.vocation = vocation;
    }

    /**
     * Matches on id, not ordinal: forId(-1) gives NONE, forId(2) gives HEAVY, and an unmatched id
     * such as 3 gives null.
     */
    public static ArmourClassification forId(final int id) {
        for (final ArmourClassification classification : values()) {
            if (classification.id == id) {
                return classification;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }

}
