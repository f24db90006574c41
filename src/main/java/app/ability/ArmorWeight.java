/*
 * Enumerates armor weight tiers, each with an id, a display label and a required character class.
 * Its toString returns the label, so a constant prints as its display name.
 */
package app.ability;

import app.item.type.CharacterClass;

import lombok.Getter;

/**
 * Armor weight categories, each with a required character class.
 *
 */
public enum ArmorWeight {
    /**
     * NONE takes id -1, below the LIGHT to HEAVY range of 0 to 2.
     */
    NONE(-1, "None", CharacterClass.NONE),
    LIGHT(0, "Light", CharacterClass.NONE),
    MEDIUM(1, "Medium", CharacterClass.NONE),
    HEAVY(2, "Heavy", CharacterClass.NONE),
    ;

    @Getter private final CharacterClass requirement;
    @Getter private final String label;
    private final int id;

    ArmorWeight(int id, String label, CharacterClass requirement) {
        this.id = id;
        this.label = label;
        this.requirement = requirement;
    }

    @Override
    public String toString() {
        return label;
    }
}
