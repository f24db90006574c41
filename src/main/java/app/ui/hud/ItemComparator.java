/*
 * Orders item thumbnail buttons and bare items for display. `compare` puts buttons with no item
 * after buttons that hold one, then hands both items to `compareItems`. `compareItems` ranks by
 * category order value, then uses a per-category rule when both items share a category, otherwise
 * blueprint id. Every rule reads blueprint properties with a default for absent values and
 * compares with `ValueComparators`. `forItems` exposes the same item order to callers that have
 * items instead of buttons.
 */
package app.ui.hud;

import app.ability.EquipSlot;
import app.ability.SpellType;
import app.ability.WeaponType;
import app.dto.BaseStats;

import client.visuals.ValueComparators;

import java.util.Comparator;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@Slf4j
public class ItemComparator implements Comparator<ItemThumbButton> {

    /**
     * Armour ranks by equipment slot id, then level requirement, then item value. An item without
     * a slot is ranked as `EquipSlot.NONE` and one without a level requirement as 0.
     */
    private int compareArmour(BaseStats firstItem, BaseStats secondItem) {
        // by equipment slot
        int slotComparison = ValueComparators.compareInts(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getId(),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getId()
        );

        if (slotComparison != 0) {
            return slotComparison;
        }

        // by level requirement
        int levelComparison = ValueComparators.compareInts(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0)
        );

        if (levelComparison != 0) {
            return levelComparison;
        }

        return ValueComparators.compareInts(firstItem.getValue(), secondItem.getValue());
    }

    /**
     * Last tie-break in `compareItems`, used when categories differ or have no rule of their own
     * in the switch.
     */
    private int compareBlueprintIds(BaseStats firstItem, BaseStats secondItem) {
        return ValueComparators.compareInts(firstItem.getBlueprint().getId(), secondItem.getBlueprint().getId());
    }

    /**
     * Each potion scores its health plus mana restored, with a bonus if it restores both. Two
     * health-only potions, or two mana-only potions, compare by score, which then equals the one
     * nonzero amount. Any pair with a dual potion compares by score, bonus included. Remaining
     * pairs (health-only against mana-only, or one restoring nothing) compare by health, then
     * mana, then blueprint id.
     */
    private int comparePotions(BaseStats firstItem, BaseStats secondItem) {
        int firstHealth = firstItem.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0);
        int firstMana = firstItem.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0);
        int secondHealth = secondItem.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0);
        int secondMana = secondItem.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0);

        int firstScore = firstHealth + firstMana;
        int secondScore = secondHealth + secondMana;

        // large score bonus for potions restoring both health and mana
        if (firstHealth != 0 && firstMana != 0) {
            // While health plus mana stays below 100000, every dual potion outscores every
            // single-resource one: for example, 20 health + 30 mana scores 100050 against 50 for a
            // 50-health-only potion.
            firstScore += 100000;
        }

        if (secondHealth != 0 && secondMana != 0) {
            secondScore += 100000;
        }

        // both health only: compare combined score of mana + health
        if (firstHealth != 0 && firstMana == 0 && secondHealth != 0 && secondMana == 0) {
            return ValueComparators.compareInts(firstScore, secondScore);
        }

        // both mana only: compare combined score of mana + health
        if (firstMana != 0 && firstHealth == 0 && secondMana != 0 && secondHealth == 0) {
            return ValueComparators.compareInts(firstScore, secondScore);
        }

        // either restores both: compare scores including the bonus
        if ((firstHealth != 0 && firstMana != 0) || (secondHealth != 0 && secondMana != 0)) {
            // Also covers two dual potions, whose bonuses cancel, so they compare by plain health
            // + mana.
            return ValueComparators.compareInts(firstScore, secondScore);
        }

        // simple comparison by health
        if (firstHealth != secondHealth) {
            // For example, a 40-health-only potion against a 60-mana-only one compares 40 with 0
            // here. Mana is not considered.
            return ValueComparators.compareInts(firstHealth, secondHealth);
        }

        // simple comparison by mana
        if (firstMana != secondMana) {
            // Reached only when health is equal, such as two potions that restore nothing; then
            // mana decides before the blueprint id.
            return ValueComparators.compareInts(firstMana, secondMana);
        }

        // finally order by blueprint ID
        return ValueComparators.compareInts(firstItem.getBlueprint().getId(), secondItem.getBlueprint().getId());
    }

    /**
     * Food ranks by nourishment alone, with 0 when absent. `compareItems` returns this directly,
     * so no blueprint-id tie-break follows.
     */
    private int compareFood(BaseStats firstItem, BaseStats secondItem) {
        return ValueComparators.compareFloats(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f)
        );
    }

    /**
     * Materials rank by item value only, again with no blueprint-id tie-break afterwards.
     */
    private int compareMaterials(BaseStats firstItem, BaseStats secondItem) {
        return ValueComparators.compareInts(firstItem.getValue(), secondItem.getValue());
    }

    /**
     * Weapons rank by weapon type id, then a requirement that depends on the type, then item
     * value. A missing type reads as `WeaponType.NONE`.
     */
    private int compareWeapons(BaseStats firstItem, BaseStats secondItem) {
        // by weapon type
        int typeComparison = ValueComparators.compareInts(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE).getId(),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE).getId()
        );

        if (typeComparison != 0) {
            return typeComparison;
        }

        // by stat/skill requirement
        int statComparison;

        // Weapon type ids already match here. Ammunition pairs compare stat points; every other
        // pair compares skill requirement.
        if (firstItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.AMMUNITION &&
            secondItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.NONE) == WeaponType.AMMUNITION) {
            statComparison = ValueComparators.compareInts(
                    firstItem.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0),
                    secondItem.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0)
            );
        } else {
            statComparison = ValueComparators.compareInts(
                    firstItem.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0),
                    secondItem.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0)
            );
        }

        if (statComparison != 0) {
            return statComparison;
        }

        // Final tie-break when type and the stat or skill figure are equal.
        return ValueComparators.compareInts(firstItem.getValue(), secondItem.getValue());
    }

    /**
     * Runes split first on whether their spell type is offensive, then rank by spell type id. A
     * rune with no spell type is treated as `SpellType.NONE` in both steps.
     */
    private int compareRunes(BaseStats firstItem, BaseStats secondItem) {
        int offenseComparison = ValueComparators.compareBooleans(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE).isOffensive(),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE).isOffensive()
        );

        if (offenseComparison != 0) {
            return offenseComparison;
        }

        return ValueComparators.compareInts(
                firstItem.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE).getId(),
                secondItem.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE).getId()
        );
    }

    @Override
    public int compare(ItemThumbButton firstButton, ItemThumbButton secondButton) {
        // Two empty buttons are equal, so their relative order is left to the sort.
        if (firstButton.getItem() == null && secondButton.getItem() == null) {
            return 0;
        }

        if (firstButton.getItem() == null && secondButton.getItem() != null) {
            // A positive result sorts the empty first button after the filled second one, so empty
            // slots gather at the end.
            return 1;
        }

        if (firstButton.getItem() != null && secondButton.getItem() == null) {
            return -1;
        }

        return compareItems(firstButton.getItem(), secondButton.getItem());
    }

    /** The same order for bare items, as used for the trade partner's offer list. */
    public static Comparator<BaseStats> forItems() {
        // The comparator holds no fields, so a fresh instance behind the method reference gives
        // the same order as `compare` does for filled buttons.
        ItemComparator comparator = new ItemComparator();
        return comparator::compareItems;
    }

    /**
     * Category order decides first. Only items of the very same category reach the per-category
     * rules.
     */
    private int compareItems(BaseStats firstItem, BaseStats secondItem) {
        // by type (weapon / armour / materials / etc)
        int typeComparison = ValueComparators.compareInts(
                firstItem.getCategory().getOrder(),
                secondItem.getCategory().getOrder()
        );

        if (typeComparison != 0) {
            return typeComparison;
        }

        // by custom sort for items of the same type
        if (firstItem.getCategory() == secondItem.getCategory()) {
            // A category not listed here leaves the switch without returning and is ordered by
            // blueprint id.
            switch (firstItem.getCategory()) {
                case POTION:
                    return comparePotions(firstItem, secondItem);

                case FOOD:
                    return compareFood(firstItem, secondItem);

                case MATERIAL:
                    return compareMaterials(firstItem, secondItem);

                case WEAPON:
                    return compareWeapons(firstItem, secondItem);

                case ARMOUR:
                    return compareArmour(firstItem, secondItem);

                case RUNE:
                    return compareRunes(firstItem, secondItem);
            }
        }

        // by blueprint ID
        return compareBlueprintIds(firstItem, secondItem);
    }
}
