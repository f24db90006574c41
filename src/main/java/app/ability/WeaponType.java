/*
 * Weapon kinds, each with a display label and the class it belongs to; NONE, UNARMED and
 * AMMUNITION belong to no class.
 */
package app.ability;

import app.item.type.CharacterClass;

import lombok.Getter;

public enum WeaponType {
    NONE("None", CharacterClass.NONE),
    UNARMED("Unarmed", CharacterClass.NONE),
    SWORD("Sword", CharacterClass.KNIGHT),
    AXE("Axe", CharacterClass.KNIGHT),
    MACE("Mace", CharacterClass.KNIGHT),
    SHIELD("Shield", CharacterClass.KNIGHT),
    BOW("Bow", CharacterClass.RANGER),
    CROSSBOW("Crossbow", CharacterClass.RANGER),
    SLING("Sling", CharacterClass.RANGER),
    STAFF("Staff", CharacterClass.MAGE),
    WAND("Wand", CharacterClass.MAGE),
    SPELLBOOK("Spellbook", CharacterClass.MAGE),
    ROD("Rod", CharacterClass.SHAMAN),
    AMMUNITION("Ammunition", CharacterClass.NONE),
    ;

    /**
     * Cached once because values() returns a new array on each call; the array is public, so
     * writing into it changes it for all users.
     */
    public static final WeaponType[] VALUES = values();

    @Getter private final String label;
    @Getter private final CharacterClass requiredClass;

    WeaponType(String label, CharacterClass requiredClass) {
        this.label = label;
        this.requiredClass = requiredClass;
    }

    /**
     * The declaration order; weapons sort by it.
     */
    public int getId() {
        // Inserting a constant before others changes their ids, and so the sort order.
        return ordinal();
    }

    @Override
    public String toString() {
        return label;
    }
}
