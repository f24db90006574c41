/*
 * Builds an ItemDescriptor from an item by reading the stat its definition type carries, adding
 * elite bonuses by slot, then folding in every item modifier. A null item yields a descriptor with
 * only nullDescriptor set, so callers can tell no item from an item with zero stats. The
 * definition checks form an instanceof chain, so at most one of the weapon, armour, food and
 * potion branches runs; other definition types get modifiers only. Each call returns a new
 * descriptor, so results are not shared.
 */
package com.welnolia.mirage.client.screen.widget.item.descriptor;

import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.FoodDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.PotionDefinitionDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.WeaponType;

public final class ItemDescriptorFactory {

    public final static ItemDescriptor getItemDescriptor(ItemDTO itemDTO) {
        ItemDescriptor itemDescriptor = new ItemDescriptor();
        if (itemDTO == null) {
            // Every stat stays at its zero default.
            itemDescriptor.nullDescriptor = true;
        } else {

            if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO();
                // Attack is assigned directly, and no other path touches it.
                itemDescriptor.attack = weaponDefinitionDTO.getAttack();
                // Ammunition adds its stat points to distance
                if (weaponDefinitionDTO.getWeaponType() == WeaponType.AMMUNITION) {
                    // Added rather than assigned so DISTANCE modifiers applied later stack on top
                    // of the ammunition points.
                    itemDescriptor.distance += weaponDefinitionDTO.getStatPoints();
                }
                // Add elite bonuses
                if (itemDTO.isElite()) {
                    // Elite weapon bonuses depend on the slot. A left-hand shield adds 5 elite
                    // resist and a left-hand spellbook adds 5 elite damage. Any other left-hand
                    // weapon adds nothing, a right-hand weapon adds 15 elite damage, and other
                    // slots add nothing.
                    switch (weaponDefinitionDTO.getEquipmentSlotType()) {
                        case LEFT_HAND:
                            if (weaponDefinitionDTO.getWeaponType() == WeaponType.SHIELD) {
                                itemDescriptor.eliteResist += 5;
                            } else if (weaponDefinitionDTO.getWeaponType() == WeaponType.SPELLBOOK) {
                                itemDescriptor.eliteDamage += 5;
                            }
                            break;
                        case RIGHT_HAND:
                            itemDescriptor.eliteDamage += 15;
                            break;

                    }
                }
            } else if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                ArmourDefinitionDTO armourDefinitionDTO = (ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO();
                // Armour comes straight from the definition; only elite items add resist on top.
                itemDescriptor.armour = armourDefinitionDTO.getArmour();
                if (itemDTO.isElite()) {
                    float eliteResist = 5f;
                    // Rings and necklaces get half the elite resist of other armour, 2.5 instead
                    // of 5.
                    if (armourDefinitionDTO.getEquipmentSlotType() == EquipmentSlotType.RING || armourDefinitionDTO.getEquipmentSlotType() == EquipmentSlotType.NECKLACE) {
                        eliteResist = 2.5f;
                    }
                    itemDescriptor.eliteResist += eliteResist;
                }
            } else if (itemDTO.getItemDefinitionDTO() instanceof FoodDefinitionDTO) {
                FoodDefinitionDTO foodDefinitionDTO = (FoodDefinitionDTO) itemDTO.getItemDefinitionDTO();
                itemDescriptor.nourishment = foodDefinitionDTO.getNourishment();
            } else if (itemDTO.getItemDefinitionDTO() instanceof PotionDefinitionDTO) {
                PotionDefinitionDTO potionDefinitionDTO = (PotionDefinitionDTO) itemDTO.getItemDefinitionDTO();
                // Potions copy both health and mana from the definition.
                itemDescriptor.health = potionDefinitionDTO.getHealth();
                itemDescriptor.mana = potionDefinitionDTO.getMana();
            }

            // Modifiers
            for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                // Stat cases add, as do block, accuracy and crit, so two STAMINA modifiers of 3
                // and 4 give 7. Modifier types not listed here are ignored.
                switch (itemModifierDTO.getModifierType()) {
                    case STAMINA:
                        // Integer stats read the value with getValueAsInt; block, accuracy, crit
                        // and the resistances use getValueAsFloat.
                        itemDescriptor.stamina += itemModifierDTO.getValueAsInt();
                        break;
                    case MELEE:
                        itemDescriptor.melee += itemModifierDTO.getValueAsInt();
                        break;
                    case DISTANCE:
                        itemDescriptor.distance += itemModifierDTO.getValueAsInt();
                        break;
                    case MAGIC:
                        itemDescriptor.magic += itemModifierDTO.getValueAsInt();
                        break;
                    case DEFENCE:
                        itemDescriptor.defence += itemModifierDTO.getValueAsInt();
                        break;
                    case SPIRIT:
                        itemDescriptor.spirit += itemModifierDTO.getValueAsInt();
                        break;
                    case BLOCK:
                        itemDescriptor.block += itemModifierDTO.getValueAsFloat();
                        break;
                    case ACCURACY:
                        itemDescriptor.accuracy += itemModifierDTO.getValueAsFloat();
                        break;
                    case CRIT:
                        itemDescriptor.crit += itemModifierDTO.getValueAsFloat();
                        break;
                    // Resistance cases assign, so with two modifiers of one resistance type the
                    // later one in the list sets the value.
                    case PHYSICAL_RESISTANCE:
                        itemDescriptor.physicalResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case FIRE_RESISTANCE:
                        itemDescriptor.fireResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case ENERGY_RESISTANCE:
                        itemDescriptor.energyResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case POISON_RESISTANCE:
                        itemDescriptor.poisonResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case ICE_RESISTANCE:
                        itemDescriptor.iceResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case DEATH_RESISTANCE:
                        itemDescriptor.deathResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case HOLY_RESISTANCE:
                        itemDescriptor.holyResist = itemModifierDTO.getValueAsFloat();
                        break;
                    case MANA_RESISTANCE:
                        itemDescriptor.manaResist = itemModifierDTO.getValueAsFloat();
                        break;
                }
            }
        }
        return itemDescriptor;
    }

}
