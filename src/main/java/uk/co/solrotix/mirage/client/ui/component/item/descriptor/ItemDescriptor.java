/*
 * Holds one item's stats as public fields for display, filled in by the descriptor factory. All
 * fields start at zero or false by Java defaults, so the constructor's explicit zeros leave the
 * values unchanged.
 */
package uk.co.solrotix.mirage.client.ui.component.item.descriptor;

public class ItemDescriptor
{
    public int attack, armour, stamina, melee, distance, magic, defence, spirit;
    public float block, accuracy, crit, eliteDamage, eliteResist, leech, currencyFind, reflect;
    public int nourishment, health, mana, armourBonus;
    public float physicalResist, fireResist, energyResist, poisonResist, iceResist, deathResist, holyResist, manaResist, omniResist;
    public float potionEffectivenessBonus, nourishmentBonus, capacityBonus;
    public int hpRegenBonus, manaRegenBonus;
    /**
     * nullDescriptor marks a descriptor built for no item, and empowered is set by an EMPOWERED
     * modifier.
     */
    public boolean nullDescriptor, empowered;

    public ItemDescriptor()
    {
        this.attack = 0;
        this.armour = 0;
        this.stamina = 0;
        this.melee = 0;
        this.distance = 0;
        this.magic = 0;
        this.defence = 0;
        this.spirit = 0;
        this.block = 0;
        this.accuracy = 0;
        this.crit = 0;
        this.eliteDamage = 0;
        this.eliteResist = 0;
        this.nourishment = 0;
        this.health = 0;
        this.mana = 0;
        this.physicalResist = 0;
        this.fireResist = 0;
        this.energyResist = 0;
        this.poisonResist = 0;
        this.iceResist = 0;
        this.deathResist = 0;
        this.holyResist = 0;
        this.manaResist = 0;
    }
}
