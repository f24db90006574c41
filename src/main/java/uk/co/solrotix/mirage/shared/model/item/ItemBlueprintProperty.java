/*
 * Lists the keys an item blueprint can carry, each tied to the class its value must have. The
 * deserializer converts JSON values to that class, and ItemBlueprint.getProperty checks stored
 * values against it. Entries whose class is an enum are read from the constant's name as a string.
 */
package uk.co.solrotix.mirage.shared.model.item;

import app.ability.EquipSlot;
import app.ability.HandGrip;
import app.ability.WeaponType;
import app.ability.ItemBonus;
import app.ability.ArmorWeight;
import app.ability.SpellType;
import app.ability.FoodSound;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public enum ItemBlueprintProperty {
    /**
     * The value forName returns for any name that matches no constant.
     */
    UNKNOWN(String.class),
    EQUIPMENT_SLOT(EquipSlot.class),
    STAT_POINTS(Integer.class),
    LEVEL_REQUIREMENT(Integer.class),
    SKILL_REQUIREMENT(Integer.class),
    ARMOUR_CLASSIFICATION(ArmorWeight.class),
    ARMOUR(Integer.class),
    CONSUMABLE_EFFECT(ItemBonus.class),
    CONSUMABLE_MODIFIER(Integer.class),
    NOURISHMENT(Float.class),
    FOOD_NOISE(FoodSound.class),
    HEALTH_RESTORED(Integer.class),
    MANA_RESTORED(Integer.class),
    SPELL_TYPE(SpellType.class),
    WEAPON_HANDED(HandGrip.class),
    WEAPON_TYPE(WeaponType.class),
    TRAINING_WEAPON(Boolean.class),
    ATTACK(Integer.class),
    MANA_COST(Integer.class),
    EXPERIENCE_PROTECTION(Float.class),
    SOULBOUND(Boolean.class),
    DESTROYED_ON_DEATH(Boolean.class);

    private final Class<?> valueType;

    /**
     * Linear, case-sensitive match on constant names. Unlike valueOf it never throws, and it
     * returns UNKNOWN for unmatched input, including null.
     */
    public static ItemBlueprintProperty forName(final String str) {
        for (ItemBlueprintProperty property : ItemBlueprintProperty.values()) {
            if (property.name().equals(str)) {
                return property;
            }
        }

        return UNKNOWN;
    }
}
