/*
 * Turns an item into an ItemDescriptor in three steps. First it takes base stats from the
 * definition's subtype, then adds fixed elite bonuses chosen by slot, then applies each modifier
 * on the item. Weapon, armour, food and potion definitions are checked in that order. A definition
 * that matches none of them contributes only its modifiers. Each call returns a new descriptor.
 */
package uk.co.solrotix.mirage.client.ui.component.item.descriptor;

import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.FoodDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

public final class ItemDescriptorFactory
{
    public static final ItemDescriptor getItemDescriptor(ItemDTO item)
    {
        ItemDescriptor descriptor = new ItemDescriptor();

        // With no item, all stats stay at zero and only nullDescriptor is set, so callers can tell
        // no item apart from an item without stats.
        if (item == null)
        {
            descriptor.nullDescriptor = true;

            return descriptor;
        }

        // The branches exclude each other, so only the first matching subtype supplies base stats.
        if (item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO)
        {
            WeaponDefinitionDTO wep = (WeaponDefinitionDTO) item.getItemDefinitionDTO();

            descriptor.attack += wep.getAttack();

            // Ammunition adds its stat points to distance, on top of any DISTANCE modifiers added
            // later.
            if (wep.getWeaponType() == WeaponType.AMMUNITION)
            {
                descriptor.distance += wep.getStatPoints();
            }

            if (item.isElite())
            {
                // An elite weapon in any slot other than the two hands gets no bonus.
                switch (wep.getEquipmentSlotType())
                {
                    case LEFT_HAND:
                        // In the left hand, an elite shield gets 5 elite resist, an elite
                        // spellbook gets 5 elite damage, and any other weapon gets nothing.
                        if (wep.getWeaponType() == WeaponType.SHIELD)
                        {
                            descriptor.eliteResist += 5f;
                        }
                        else if (wep.getWeaponType() == WeaponType.SPELLBOOK)
                        {
                            descriptor.eliteDamage += 5f;
                        }
                        break;

                    case RIGHT_HAND:
                        // Any elite right-hand weapon gets 15 elite damage, three times the
                        // left-hand amount.
                        descriptor.eliteDamage += 15f;
                        break;
                }
            }
        }
        else if (item.getItemDefinitionDTO() instanceof ArmourDefinitionDTO)
        {
            ArmourDefinitionDTO armour = (ArmourDefinitionDTO) item.getItemDefinitionDTO();

            descriptor.armour += armour.getArmour();

            // Elite armour always gets some elite resist; the slot only chooses how much.
            if (item.isElite())
            {
                float eliteResistChange = 5f;
                // Rings and necklaces get half the usual amount, 2.5 instead of 5.
                if (armour.getEquipmentSlotType() == EquipmentSlot.RING || armour.getEquipmentSlotType() == EquipmentSlot.NECKLACE)
                {
                    eliteResistChange = 2.5f;
                }
                descriptor.eliteResist += eliteResistChange;
            }
        }
        else if (item.getItemDefinitionDTO() instanceof FoodDefinitionDTO)
        {
            FoodDefinitionDTO food = (FoodDefinitionDTO) item.getItemDefinitionDTO();

            // Food and potion values are assigned rather than added, since nothing earlier has set
            // them.
            descriptor.nourishment = food.getNourishment();
        }
        else if (item.getItemDefinitionDTO() instanceof PotionDefinitionDTO)
        {
            PotionDefinitionDTO potion = (PotionDefinitionDTO) item.getItemDefinitionDTO();

            descriptor.health = potion.getHealth();
            descriptor.mana = potion.getMana();
        }

        // Attribute, combat and ARMOUR modifiers add up, so two STAMINA modifiers of 3 and 4 give
        // 7. Resistance, utility and regen modifiers are assigned, so when two share a type the
        // later one in the list wins. Modifier types without a case are ignored.
        for (ItemModifierDTO modifier : item.getItemModifierDTOs())
        {
            switch (modifier.getModifierType())
            {
                // player attributes
                case STAMINA:
                    descriptor.stamina += modifier.getValueAsInt();
                    break;

                case MELEE:
                    descriptor.melee += modifier.getValueAsInt();
                    break;

                case DISTANCE:
                    descriptor.distance += modifier.getValueAsInt();
                    break;

                case MAGIC:
                    descriptor.magic += modifier.getValueAsInt();
                    break;

                case DEFENCE:
                    descriptor.defence += modifier.getValueAsInt();
                    break;

                case SPIRIT:
                    descriptor.spirit += modifier.getValueAsInt();
                    break;

                // combat
                case BLOCK:
                    descriptor.block += modifier.getValueAsFloat();
                    break;

                case ACCURACY:
                    descriptor.accuracy += modifier.getValueAsFloat();
                    break;

                case CRIT:
                    descriptor.crit += modifier.getValueAsFloat();
                    break;

                case PHYSICAL_RESISTANCE:
                    // The resistance value replaces, not adds to, any earlier resistance of the
                    // same kind.
                    descriptor.physicalResist = modifier.getValueAsFloat();
                    break;

                case FIRE_RESISTANCE:
                    descriptor.fireResist = modifier.getValueAsFloat();
                    break;

                case ENERGY_RESISTANCE:
                    descriptor.energyResist = modifier.getValueAsFloat();
                    break;

                case POISON_RESISTANCE:
                    descriptor.poisonResist = modifier.getValueAsFloat();
                    break;

                case ICE_RESISTANCE:
                    descriptor.iceResist = modifier.getValueAsFloat();
                    break;

                case DEATH_RESISTANCE:
                    descriptor.deathResist = modifier.getValueAsFloat();
                    break;

                case HOLY_RESISTANCE:
                    descriptor.holyResist = modifier.getValueAsFloat();
                    break;

                case MANA_RESISTANCE:
                    descriptor.manaResist = modifier.getValueAsFloat();
                    break;

                case OMNI_RESIST:
                    descriptor.omniResist = modifier.getValueAsFloat();
                    break;

                // utilities
                case POTION_BONUS:
                    descriptor.potionEffectivenessBonus = modifier.getValueAsFloat();
                    break;

                case LEECH:
                    descriptor.leech = modifier.getValueAsFloat();
                    break;

                case CURRENCY_FIND:
                    descriptor.currencyFind = modifier.getValueAsFloat();
                    break;

                case THORNS:
                    descriptor.reflect = modifier.getValueAsFloat();
                    break;

                case NOURISHMENT_BONUS:
                    descriptor.nourishmentBonus = modifier.getValueAsFloat();
                    break;

                case CAPACITY:
                    descriptor.capacityBonus = modifier.getValueAsFloat();
                    break;

                // regen
                case HP_REGEN:
                    // Regen bonuses are read as ints, while the utility bonuses above are read as
                    // floats.
                    descriptor.hpRegenBonus = modifier.getValueAsInt();
                    break;

                case MANA_REGEN:
                    descriptor.manaRegenBonus = modifier.getValueAsInt();
                    break;

                // armour
                case ARMOUR:
                    // The value is added to the base armour total and also recorded on its own. An
                    // armour piece of 20 with a modifier of 5 gives armour 25 and armourBonus 5.
                    descriptor.armour += modifier.getValueAsInt();
                    descriptor.armourBonus += modifier.getValueAsInt();
                    break;

                // empowered
                case EMPOWERED:
                    // Only the presence of this modifier matters; its value is never read.
                    descriptor.empowered = true;
                    break;
            }
        }

        return descriptor;
    }
}
