/*
 * Stat kinds, each with an explicit numeric code and the display label that toString returns;
 * fromCode maps a code back, with NONE as the fallback.
 */
package app.item.type;

public enum StatType {
    NONE(-1, "None"),
    /**
     * For DamageType ordinals 0 to 7 the resistance code here equals the ordinal and the damage
     * code is that plus 8; OMNI instead has OMNI_RESIST at 31.
     */
    PHYSICAL_RESISTANCE(0, "Physical Resistance"),
    FIRE_RESISTANCE(1, "Fire Resistance"),
    ENERGY_RESISTANCE(2, "Energy Resistance"),
    /**
     * The POISON constants are labelled "Nature", so the shown text differs from the constant
     * name.
     */
    POISON_RESISTANCE(3, "Nature Resistance"),
    ICE_RESISTANCE(4, "Ice Resistance"),
    DEATH_RESISTANCE(5, "Death Resistance"),
    HOLY_RESISTANCE(6, "Holy Resistance"),
    MANA_RESISTANCE(7, "Mana Resistance"),
    PHYSICAL_DAMAGE(8, "Physical Damage"),
    FIRE_DAMAGE(9, "Fire Damage"),
    ENERGY_DAMAGE(10, "Energy Damage"),
    POISON_DAMAGE(11, "Nature Damage"),
    ICE_DAMAGE(12, "Ice Damage"),
    DEATH_DAMAGE(13, "Death Damage"),
    HOLY_DAMAGE(14, "Holy Damage"),
    MANA_DAMAGE(15, "Mana Damage"),
    MELEE(16, "Melee"),
    STAMINA(17, "Stamina"),
    DISTANCE(18, "Distance"),
    ACCURACY(19, "Accuracy"),
    MAGIC(20, "Magic"),
    CRIT(21, "Crit"),
    DEFENCE(22, "Defence"),
    SPIRIT(23, "Spirit"),
    BLOCK(24, "Block"),
    HP_REGEN(25, "HP Regen"),
    MANA_REGEN(26, "Mana Regen"),
    POTION_BONUS(27, "Potion Bonus"),
    LEECH(28, "Leech"),
    CURRENCY_FIND(29, "Currency Find"),
    THORNS(30, "Thorns"),
    OMNI_RESIST(31, "Omni Resist"),
    NOURISHMENT_BONUS(32, "Nourishment"),
    ARMOUR(33, "Armour"),
    CAPACITY(34, "Capacity"),
    EMPOWERED(35, "Empowered"),
    ;

    public final int code;
    public final String label;

    StatType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Scans in declaration order; a code outside -1 to 35, e.g. 36, returns NONE.
     */
    public static StatType fromCode(int i) {
        for (StatType stat : values()) {
            if (stat.code == i) {
                return stat;
            }
        }
        return NONE;
    }

    @Override
    public String toString() {
        return label;
    }
}
