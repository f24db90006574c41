/*
 * Sorts item thumb buttons: buttons with no item go after those holding one, then items are
 * ordered by their item type's sort order, then by a rule chosen per item type, with the item
 * definition id as the last resort. compare picks the rule and hands both definitions to one
 * private helper; each helper casts them to the subtype for that item type and compares one or
 * more fields in turn, stopping at the first difference. Some helpers pass the second item first
 * to compareInteger, so those keys run the opposite way to the type order.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import java.util.Comparator;

import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.FoodDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.MaterialDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

/**
 * Comparator used to sort ItemSelectionThumbButtons
 */
public class ItemSelectionThumbButtonComparator implements Comparator<ItemSelectionThumbButton> {

	@Override
	public int compare(ItemSelectionThumbButton button, ItemSelectionThumbButton otherButton) {
		// Returning a positive value when only the first button is empty places empty buttons
		// after filled ones. Two empty buttons count as equal.
		if (button.getItemDTO() == null && otherButton.getItemDTO() == null) {
			return 0;
		} else if (button.getItemDTO() == null && otherButton.getItemDTO() != null) {
			return 1;
		} else if (button.getItemDTO() != null && otherButton.getItemDTO() == null) {
			return -1;
		}
		
		ItemDefinitionDTO itemDefinitionDTO = button.getItemDTO().getItemDefinitionDTO();
		ItemDefinitionDTO otherItemDefinitionDTO = otherButton.getItemDTO().getItemDefinitionDTO();
		
		int compare = AndroidUtils.compareInteger(itemDefinitionDTO.getItemType().getSortOrder(), otherItemDefinitionDTO.getItemType().getSortOrder());
		if (compare != 0) {
			return compare;
		}
		// if they're the same
		if (itemDefinitionDTO.getItemType() == otherItemDefinitionDTO.getItemType()) {
			switch (itemDefinitionDTO.getItemType()) {
				// Each case relies on definitions of that item type being instances of the
				// matching DTO subclass. Otherwise the cast in the helper throws
				// ClassCastException.
				case WEAPON :
					compare = compareWeapon(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				case ARMOUR :
					compare = compareArmour(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				case MATERIAL :
					compare = compareMaterial(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				case FOOD :
					compare = compareFood(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				case POTION :
					compare = comparePotion(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				case RUNE :
					compare = compareRune(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
				// Item types without their own rule fall back to ordering by definition id.
				default :
					compare = compareArbitrary(itemDefinitionDTO, otherItemDefinitionDTO);
					break;
			}
		} else {
			compare = compareArbitrary(itemDefinitionDTO, otherItemDefinitionDTO);
		}
		return compare;
	}
	
	/**
	 * Armour is ordered by armour type id first. Level requirement and then sell value are
	 * compared with the arguments reversed, so they run opposite to the type id order.
	 */
	private int compareArmour(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		ArmourDefinitionDTO firstArmour = (ArmourDefinitionDTO)first;
		ArmourDefinitionDTO secondArmour = (ArmourDefinitionDTO)second;
		
		int compare = AndroidUtils.compareInteger(firstArmour.getArmourType().getId(), secondArmour.getArmourType().getId());
		if (compare != 0) {
			return compare;
		}
		
		compare = AndroidUtils.compareInteger(secondArmour.getLevelRequirement(), firstArmour.getLevelRequirement());
		if (compare != 0) {
			return compare;
		}
		
		compare = AndroidUtils.compareInteger(secondArmour.getSellValue(), firstArmour.getSellValue());
		return compare;
	}
	
	private int compareWeapon(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		WeaponDefinitionDTO firstWeapon = (WeaponDefinitionDTO)first;
		WeaponDefinitionDTO secondWeapon = (WeaponDefinitionDTO)second;
		
		// Weapon types with equal sort order reach the next key. Only a pair where both are
		// AMMUNITION compares stat points; any other pair compares skill requirement.
		int compare = AndroidUtils.compareInteger(firstWeapon.getWeaponType().getSortOrder(), secondWeapon.getWeaponType().getSortOrder());
		if (compare != 0) {
			return compare;
		}
		
		if (firstWeapon.getWeaponType() == WeaponType.AMMUNITION && secondWeapon.getWeaponType() == WeaponType.AMMUNITION) {
			compare = AndroidUtils.compareInteger(firstWeapon.getStatPoints(), secondWeapon.getStatPoints());
		} else {
			compare = AndroidUtils.compareInteger(firstWeapon.getSkillRequirement(), secondWeapon.getSkillRequirement());
		}
		if (compare != 0) {
			return compare;
		}
		
		// Example: two swords with the same skill requirement are ordered by sell value, with the
		// arguments reversed.
		compare = AndroidUtils.compareInteger(secondWeapon.getSellValue(), firstWeapon.getSellValue());
		return compare;
	}
	
	private int compareMaterial(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		MaterialDefinitionDTO firstMaterial = (MaterialDefinitionDTO)first;
		MaterialDefinitionDTO secondMaterial = (MaterialDefinitionDTO)second;
		
		// Materials have a single key, sell value, with the arguments reversed. Equal values give
		// 0, so their relative order is left to the sort.
		int compare = AndroidUtils.compareInteger(secondMaterial.getSellValue(), firstMaterial.getSellValue());
		return compare;
	}
	
	private int compareFood(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		FoodDefinitionDTO firstFood = (FoodDefinitionDTO)first;
		FoodDefinitionDTO secondFood = (FoodDefinitionDTO)second;
		// Food is ordered only by nourishment, with the arguments reversed.
		int compare = AndroidUtils.compareInteger(secondFood.getNourishment(), firstFood.getNourishment());
		return compare;
	}
	
	private int compareRune(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		RuneDefinitionDTO firstRune = (RuneDefinitionDTO)first;
		RuneDefinitionDTO secondRune = (RuneDefinitionDTO)second;
		
		// Runes are grouped by whether their spell type is offensive, then ordered by spell type
		// id in the same argument order.
		int compare = AndroidUtils.compareBoolean(firstRune.getSpellType().isOffensive(), secondRune.getSpellType().isOffensive());
		if (compare != 0) {
			return compare;
		}
		
		compare = AndroidUtils.compareInteger(firstRune.getSpellType().getId(), secondRune.getSpellType().getId());
		return compare;
	}
	
	private int comparePotion(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		PotionDefinitionDTO firstPotion = (PotionDefinitionDTO)first;
		PotionDefinitionDTO secondPotion = (PotionDefinitionDTO)second;
		
		// Health decides first and mana only breaks ties. Both are compared with the arguments
		// reversed.
		int compare = AndroidUtils.compareInteger(secondPotion.getHealth(), firstPotion.getHealth());
		if (compare != 0) {
			return compare;
		}
		
		compare = AndroidUtils.compareInteger(secondPotion.getMana(), firstPotion.getMana());
		return compare;
	}
	
	private int compareArbitrary(final ItemDefinitionDTO first, final ItemDefinitionDTO second) {
		// Definition ids give a repeatable order. Two copies of the same definition still compare
		// equal.
		return AndroidUtils.compareInteger(first.getItemDefinitionId(), second.getItemDefinitionId());
	}
}
