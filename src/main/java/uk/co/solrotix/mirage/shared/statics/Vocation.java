/*
 * Defines character vocations and the fixed values each one carries: per-level and starting
 * stamina and spirit, two display colours, a description, starting weapon and shield ids,
 * regeneration amounts, one experience modifier per skill and a default outfit colour. All values
 * come from the constructor arguments of each constant and are read through public final fields.
 * forId maps a stored id back to a constant, and toString gives a space-prefixed name for display.
 */
package uk.co.solrotix.mirage.shared.statics;

import com.badlogic.gdx.graphics.Color;

public enum Vocation {
    /**
     * NONE has id -1, the label "Everyone", -1 for both item ids, zero stats and regeneration, and
     * 1f for every experience modifier.
     */
    NONE(-1, "Everyone", 0f, 0, 0, 0, Color.WHITE, Color.WHITE,"", -1, -1, 0, 0, 1f, 1f, 1f, 1f, ColourLookup.WHITE),
    KNIGHT(0, "Knight", 3f, 1, 5, 1, Color.CYAN, Color.valueOf("#008989"), "Melee weapons and heavy armour", 9, 14, 2, 1, 1.25f, 10f, 3075f, 0.75f, ColourLookup.GREY),
    MAGE(1, "Mage", 1f, 3, 5, 1, Color.ORANGE, Color.valueOf("#b47500"), "Offensive spells and light armour", 13, -1, 1, 2, 10f, 10f, 0.8f, 1.5f, ColourLookup.BLACK),
    RANGER(2, "Ranger", 2f, 2, 5, 1, Color.PINK, Color.valueOf("#ae477a"), "Ranged weapons and medium armour", 10, -1, 1, 1, 10f, 1f, 310f, 1f, ColourLookup.GREEN),
    SHAMAN(3, "Shaman", 1f, 3, 5, 1, Color.valueOf("#3ef531"), Color.valueOf("#2dbf22"), "Support spells and light armour", 368, -1, 1, 2, 10f, 10f, 1f, 1.25f, ColourLookup.RED),
    ASSASSIN(4, "Assassin", 1f, 3, 5, 1, Color.valueOf("#3ef531"), Color.valueOf("#2dbf22"), "Burst melee and medium armour", 13, -1, 1, 2, 889f, 889f, 0.8f, 1.2f, ColourLookup.BLACK),
    ROGUE(5, "Rogue", 1f, 3, 5, 1, Color.valueOf("#3ef531"), Color.valueOf("#2dbf22"), "Poisons and medium armour", 13, -1, 1, 2, 889f, 889f, 0.8f, 1.2f, ColourLookup.BLACK);

    public final int id;
    public final String name;
    public final float staminaPerLevel;
    public final int spiritPerLevel;
    public final int startingStamina;
    public final int startingSpirit;
    /**
     * For every constant but NONE, darkColor is a darker hex shade of color, e.g. KNIGHT pairs
     * CYAN with #008989.
     */
    public final Color color;
    public final Color darkColor;
    public final String description;
    /**
     * startingShieldId is -1 for every constant except KNIGHT, which has 14.
     */
    public final int startingWeaponId;
    public final int startingShieldId;
    public final int healthRegen;
    public final int manaRegen;
    /**
     * One modifier per skill, in the same order as the SkillType constants: melee, distance,
     * magic, defence.
     */
    public final float meleeExpModifier;
    public final float distanceExpModifier;
    public final float magicExpModifier;
    public final float defenceExpModifier;
    public final ColourLookup defaultOutfitColour;

    Vocation(int id, String name, float staminaPerLevel, int spiritPerLevel, int startingStamina, int startingSpirit, Color color, Color darkColor, String description, int startingWeaponId, int startingShieldId, int healthRegen, int manaRegen, float meleeExpModifier, float distanceExpModifier, float magicExpModifier, float defenceExpModifier, ColourLookup defaultOutfitColour) {
        this.id = id;
        this.name = name;
        this.staminaPerLevel = staminaPerLevel;
        this.spiritPerLevel = spiritPerLevel;
        this.startingStamina = startingStamina;
        this.startingSpirit = startingSpirit;
        this.color = color;
        this.darkColor = darkColor;
        this.description = description;
        this.startingWeaponId = startingWeaponId;
        this.startingShieldId = startingShieldId;
        this.healthRegen = healthRegen;
        this.manaRegen = manaRegen;
        this.meleeExpModifier = meleeExpModifier;
        this.distanceExpModifier = distanceExpModifier;
        this.magicExpModifier = magicExpModifier;
        this.defenceExpModifier = defenceExpModifier;
        this.defaultOutfitColour = defaultOutfitColour;
    }

    /**
     * Linear scan over values(); ids run from -1 for NONE to 5 for ROGUE, and any other id returns
     * null, so callers must check the result.
     */
    public static Vocation forId(int id) {
        for (Vocation vocation : values())
            if (vocation.id == id)
                return vocation;
        return null;
    }
    /**
     * Prefixes a space, so KNIGHT prints " Knight"; read the name field for unpadded text.
     */
    public String toString() {
        return " " + name;
    }
}
