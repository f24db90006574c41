/*
 * Plain holder for the combat, consumable and resistance stats of one item, filled in by a factory
 * and read as public fields. It has no behaviour of its own.
 */
package game.item;

public class ItemStats {
    public int attack = 0;
    public int armour = 0;
    public int stamina = 0;
    public int melee = 0;
    public int distance = 0;
    public int magic = 0;
    public int defence = 0;
    public int spirit = 0;
    public float block = 0f;
    public float accuracy = 0f;
    public float crit = 0f;
    public float handBonus = 0f;
    public float shieldRating = 0f;
    public float nourishment = 0f;
    public int healthRestored = 0;
    public int manaRestored = 0;
    public float physicalResistance = 0f;
    public float fireResistance = 0f;
    public float energyResistance = 0f;
    public float poisonResistance = 0f;
    public float iceResistance = 0f;
    public float deathResistance = 0f;
    public float holyResistance = 0f;
    public float manaResistance = 0f;
    /**
     * The fields from here down have no initialiser, but Java still starts them at zero or false,
     * as the ones above are.
     */
    public float omniResist;
    public float potionBonus;
    public float leech;
    public float currencyFind;
    public float thorns;
    public float nourishmentBonus;
    public float capacity;
    public int hpRegen;
    public int manaRegen;
    public boolean empowered;
    /**
     * Counts only the armour added by property entries, while armour also includes the blueprint
     * value.
     */
    public int armourBonus;

    // Set when the stats were built without an item
    public boolean empty;
}
