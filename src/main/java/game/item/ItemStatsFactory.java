/*
 * Turns one item into an ItemStats in two passes. First, the item's category picks which blueprint
 * values to read, and whether it is equipped decides the slot-based ratings. Then every property
 * entry is folded in. Some entries add to the blueprint values and others overwrite their field.
 */
package game.item;

import app.ability.EquipSlot;
import app.ability.WeaponType;
import app.dto.BaseStats;
import app.dto.TownRecord;
import app.item.type.ItemCategory;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public final class ItemStatsFactory {
    public static ItemStats fromItem(BaseStats item) {
        ItemStats s = new ItemStats();
        // A null item gives a new ItemStats with every stat at zero and empty set, and returns
        // before the property loop, which would otherwise dereference it.
        if (item == null) { s.empty = true; return s; }

        // At most one branch runs; any other category leaves the blueprint stats at zero but still
        // goes through the property loop.
        if (item.getCategory() == ItemCategory.WEAPON) {
            s.attack = item.getBlueprintProperty(ItemBlueprintProperty.ATTACK, 0).intValue();
            // Ammunition puts its stat points into distance with +=, so a later DISTANCE entry
            // adds on top: 3 stat points plus an entry of 2 gives distance 5.
            if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.AMMUNITION) {
                s.distance += item.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0).intValue();
            }
            // Hand and shield bonuses are granted only while equipped, and a missing slot falls to
            // NONE and the default case.
            if (item.isEquipped()) {
                switch (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE)) {
                    case LEFT_HAND:
                        // In the left hand a shield adds 5 shield rating, a spellbook adds 5 hand
                        // bonus and any other weapon type adds nothing; the right hand adds 15
                        // hand bonus whatever the type.
                        if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.SHIELD) s.shieldRating += 5f;
                        else if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.SPELLBOOK) s.handBonus += 5f;
                        break;
                    case RIGHT_HAND: s.handBonus += 15f; break;
                    default: break;
                }
            }
        } else if (item.getCategory() == ItemCategory.ARMOUR) {
            s.armour = item.getBlueprintProperty(ItemBlueprintProperty.ARMOUR, 0).intValue();
            if (item.isEquipped()) {
                EquipSlot slot = item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
                // Rings and necklaces give half the rating of other equipped armour
                float shield = (slot == EquipSlot.RING || slot == EquipSlot.NECKLACE) ? 2.5f : 5f;
                s.shieldRating += shield;
            }
        } else if (item.getCategory() == ItemCategory.FOOD) {
            s.nourishment = item.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f).floatValue();
        } else if (item.getCategory() == ItemCategory.POTION) {
            s.healthRestored = item.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0).intValue();
            s.manaRestored = item.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0).intValue();
        }

        // Entries are applied in order after the blueprint values; attributes and block, accuracy
        // and crit are summed, so duplicate entries add up.
        for (TownRecord rec : item.getProperties().getEntries()) {
            switch (rec.getType()) {
                case STAMINA: s.stamina += rec.getIntValue(); break;
                case MELEE: s.melee += rec.getIntValue(); break;
                case DISTANCE: s.distance += rec.getIntValue(); break;
                case MAGIC: s.magic += rec.getIntValue(); break;
                case DEFENCE: s.defence += rec.getIntValue(); break;
                case SPIRIT: s.spirit += rec.getIntValue(); break;
                case BLOCK: s.block += rec.getFloatValue(); break;
                case ACCURACY: s.accuracy += rec.getFloatValue(); break;
                case CRIT: s.crit += rec.getFloatValue(); break;
                // The resistances and the later float and regen types are assigned, not added, so
                // the last entry of a type wins: FIRE_RESISTANCE 0.1 then 0.2 gives 0.2.
                case PHYSICAL_RESISTANCE: s.physicalResistance = rec.getFloatValue(); break;
                case FIRE_RESISTANCE: s.fireResistance = rec.getFloatValue(); break;
                case ENERGY_RESISTANCE: s.energyResistance = rec.getFloatValue(); break;
                case POISON_RESISTANCE: s.poisonResistance = rec.getFloatValue(); break;
                case ICE_RESISTANCE: s.iceResistance = rec.getFloatValue(); break;
                case DEATH_RESISTANCE: s.deathResistance = rec.getFloatValue(); break;
                case HOLY_RESISTANCE: s.holyResistance = rec.getFloatValue(); break;
                case MANA_RESISTANCE: s.manaResistance = rec.getFloatValue(); break;
                case OMNI_RESIST: s.omniResist = rec.getFloatValue(); break;
                case POTION_BONUS: s.potionBonus = rec.getFloatValue(); break;
                case LEECH: s.leech = rec.getFloatValue(); break;
                case CURRENCY_FIND: s.currencyFind = rec.getFloatValue(); break;
                case THORNS: s.thorns = rec.getFloatValue(); break;
                case NOURISHMENT_BONUS: s.nourishmentBonus = rec.getFloatValue(); break;
                case CAPACITY: s.capacity = rec.getFloatValue(); break;
                case HP_REGEN: s.hpRegen = rec.getIntValue(); break;
                case MANA_REGEN: s.manaRegen = rec.getIntValue(); break;
                // Blueprint armour 10 plus an entry of 4 gives armour 14 and armourBonus 4.
                case ARMOUR: s.armour += rec.getIntValue(); s.armourBonus += rec.getIntValue(); break;
                // The entry's value is not read; its presence alone sets the flag.
                case EMPOWERED: s.empowered = true; break;
                default: break;
            }
        }
        return s;
    }
}
