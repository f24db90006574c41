// Stand-in for the game server's item data (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.CurrencyDefinitionDTO;
import com.welnolia.mirage.client.dto.item.FoodDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.PotionDefinitionDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.ItemLocation;
import com.welnolia.mirage.client.type.ModifierSignificance;
import com.welnolia.mirage.client.type.ModifierType;
import com.welnolia.mirage.client.type.Vocation;
import com.welnolia.mirage.client.type.WeaponHanded;
import com.welnolia.mirage.client.type.WeaponType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The item definitions this stand-in knows (the client's own definition DTOs; names, numbers and
 * sprites are placeholders), and the items each hero carries, by hero id. New heroes carry their
 * vocation's starting weapon (and shield), health potions and bread. Guarded by the server.
 */
public class Items {

	public static final int HEALTH_POTION = 20;
	public static final int BREAD = 21;
	public static final int ENCHANT_DUST = 22;
	/** The skill the placeholder weapons ask for, and so the enchant dust an enchant of one costs. */
	public static final int SKILL_REQUIREMENT = 5;
	/** Most nourishment a hero can hold, as a new hero starts with. */
	public static final float MAX_NOURISHMENT = 1800f;

	private final Map<Integer, ItemDefinitionDTO> definitions = new HashMap<>();
	private final Map<Integer, List<ItemDTO>> carried = new HashMap<>();
	private int nextItemId = 1;
	private ShopDefinitionDTO shop;
	private EnchanterDefinitionDTO enchanter;

	public Items() {
		weapon(Vocation.KNIGHT.startingWeaponId, "Wooden Sword", WeaponType.SWORD, WeaponHanded.ONE_HANDED, 0);
		weapon(Vocation.MAGE.startingWeaponId, "Wooden Staff", WeaponType.STAFF, WeaponHanded.TWO_HANDED, 1);
		weapon(Vocation.RANGER.startingWeaponId, "Wooden Bow", WeaponType.BOW, WeaponHanded.TWO_HANDED, 2);
		weapon(Vocation.KNIGHT.startingShieldId, "Wooden Shield", WeaponType.SHIELD, WeaponHanded.ONE_HANDED, 3);
		PotionDefinitionDTO potion = define(new PotionDefinitionDTO(), HEALTH_POTION, "Health Potion", 0.5f, 0, true);
		potion.setHealth(50);
		FoodDefinitionDTO bread = define(new FoodDefinitionDTO(), BREAD, "Bread", 0.2f, 0, true);
		bread.setNourishment(60);
		CurrencyDefinitionDTO dust = define(new CurrencyDefinitionDTO(), ENCHANT_DUST, "Enchant Dust", 0.01f, 0, true);
		dust.setValue(1);
	}

	private void weapon(int id, String name, WeaponType type, WeaponHanded handed, int sprite) {
		WeaponDefinitionDTO weapon = define(new WeaponDefinitionDTO(), id, name, 4f, sprite, false);
		weapon.setWeaponType(type);
		weapon.setWeaponHanded(handed);
		weapon.setAttack(type == WeaponType.SHIELD ? 0 : 5);
		weapon.setStatPoints(type == WeaponType.SHIELD ? 3 : 0);
		weapon.setSkillRequirement(SKILL_REQUIREMENT);
	}

	private <T extends ItemDefinitionDTO> T define(T definition, int id, String name, float weight, int sprite, boolean stackable) {
		definition.setItemDefinitionId(id);
		definition.setName(name);
		definition.setWeight(weight);
		definition.setSprite(sprite);
		definition.setStackable(stackable);
		definition.setSellValue(stackable ? 5 : 20);
		definitions.put(id, definition);
		return definition;
	}

	/**
	 * The Trader's wares: a potion and bread, one at a time (prices are placeholders).
	 */
	public ShopDefinitionDTO shop() {
		if (shop == null) {
			shop = new ShopDefinitionDTO();
			shop.setInteractionDefinitionId(1);
			HashSet<ShopOfferDTO> offers = new HashSet<>();
			offers.add(offer(1, HEALTH_POTION, 10));
			offers.add(offer(2, BREAD, 4));
			shop.setShopOfferDTOs(offers);
		}
		return shop;
	}

	private ShopOfferDTO offer(int id, int definitionId, long price) {
		ShopOfferDTO offer = new ShopOfferDTO();
		offer.setShopOfferId(id);
		offer.setItemDefinitionDTO(definitions.get(definitionId));
		offer.setItemStacks(1);
		offer.setCurrency(price);
		return offer;
	}

	public ShopOfferDTO offer(int id) {
		for (ShopOfferDTO offer : shop().getShopOfferDTOs()) {
			if (offer.getShopOfferId() == id) return offer;
		}
		return null;
	}

	/**
	 * Puts stacks of an item in the hero's inventory, joining an inventory stack of it if there
	 * is one.
	 *
	 * @return the inventory item as it now is
	 */
	public ItemDTO add(HeroDTO hero, int definitionId, int stacks) {
		ItemDefinitionDTO definition = definitions.get(definitionId);
		if (definition.isStackable()) {
			for (ItemDTO item : of(hero)) {
				if (item.getItemLocation() == ItemLocation.INVENTORY.id && item.getItemDefinitionDTO() == definition) {
					item.setStacks(item.getStacks() + stacks);
					return item;
				}
			}
		}
		return give(hero, definitionId, stacks);
	}

	/**
	 * The Enchanter's offers: fire damage on a weapon, paid in enchant dust (placeholders).
	 */
	public EnchanterDefinitionDTO enchanter() {
		if (enchanter == null) {
			enchanter = new EnchanterDefinitionDTO();
			enchanter.setInteractionDefinitionId(2);
			enchanter.setLowerBounds(0);
			enchanter.setUpperBounds(100);
			EnchantOfferDTO offer = new EnchantOfferDTO();
			offer.setEnchantOfferId(1);
			offer.setEquipmentSlotType(EquipmentSlotType.RIGHT_HAND);
			offer.setModifierType(ModifierType.FIRE_DAMAGE);
			offer.setValue(10);
			offer.setItemDefinitionDTO(definitions.get(ENCHANT_DUST));
			HashMap<Integer, EnchantOfferDTO> offers = new HashMap<>();
			offers.put(offer.getEnchantOfferId(), offer);
			enchanter.setEnchantOfferDTOs(offers);
		}
		return enchanter;
	}

	/**
	 * Enchants the hero's item as the offer says, for as much of the currency item as the item's
	 * requirement (skill or level), as the client counts it. The enchant replaces an elemental
	 * enchant the item had.
	 *
	 * @return false if the item, the currency or the slot does not fit the offer
	 */
	public boolean enchant(HeroDTO hero, EnchantOfferDTO offer, ItemDTO item, ItemDTO currency) {
		if (offer == null || item == null || currency == null || item.getItemLocation() == ItemLocation.BANK.id
				|| item.getItemDefinitionDTO().getEquipmentSlotType() != offer.getEquipmentSlotType()
				|| currency.getItemDefinitionDTO() != offer.getItemDefinitionDTO()) return false;
		int cost = 0;
		if (item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) cost = ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getSkillRequirement();
		if (item.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) cost = ((ArmourDefinitionDTO) item.getItemDefinitionDTO()).getLevelRequirement();
		if (cost > currency.getStacks()) return false;
		if (cost > 0) take(hero, currency, cost);
		item.getItemModifierDTOs().removeIf(modifier -> modifier.getModifierSignificance() == ModifierSignificance.ELEMENTAL_ENCHANT);
		ItemModifierDTO modifier = new ItemModifierDTO();
		modifier.setItemModifierId(nextItemId++);
		modifier.setModifierType(offer.getModifierType());
		modifier.setModifierSignificance(ModifierSignificance.ELEMENTAL_ENCHANT);
		modifier.setValue(offer.getValue());
		modifier.setItemDTO(item);
		item.addItemModifierDTO(modifier);
		return true;
	}

	public ItemDefinitionDTO definition(int id) {
		return definitions.get(id);
	}

	/**
	 * @return the hero's items, inventory and equipped (the list is live)
	 */
	public List<ItemDTO> of(HeroDTO hero) {
		return carried.computeIfAbsent(hero.getHeroId(), id -> new ArrayList<>());
	}

	/**
	 * Gives the hero an item in his inventory.
	 */
	public ItemDTO give(HeroDTO hero, int definitionId, int stacks) {
		ItemDTO item = new ItemDTO(definitions.get(definitionId), stacks, false, false);
		item.setItemId(nextItemId++);
		item.setItemLocation(ItemLocation.INVENTORY.id);
		of(hero).add(item);
		return item;
	}

	public void startingItems(HeroDTO hero) {
		Vocation vocation = Vocation.forId(hero.getVocation());
		give(hero, vocation.startingWeaponId, 1);
		if (vocation.startingShieldId != -1) give(hero, vocation.startingShieldId, 1);
		give(hero, HEALTH_POTION, 5);
		give(hero, BREAD, 5);
	}

	/**
	 * @return the hero's item of this id, or null
	 */
	public ItemDTO item(HeroDTO hero, int itemId) {
		for (ItemDTO item : of(hero)) {
			if (item.getItemId() == itemId) return item;
		}
		return null;
	}

	/**
	 * Takes stacks of the item away (a whole item if it does not stack, or none are left).
	 */
	public void take(HeroDTO hero, ItemDTO item, int stacks) {
		if (item.getItemDefinitionDTO().isStackable() && item.getStacks() > stacks) {
			item.setStacks(item.getStacks() - stacks);
		} else {
			of(hero).remove(item);
		}
	}

	/**
	 * Moves stacks of an item between the inventory and the bank: the whole item if it does not
	 * stack or all of it moves, else the stacks split off into a new item. Stacks of an item the
	 * other side already holds join it.
	 *
	 * @return {what left the one side (its item id and the stacks moved), the item on the other
	 * side as it now is}, or null if the move is not possible
	 */
	public ItemDTO[] move(HeroDTO hero, ItemDTO item, int stacks, ItemLocation from, ItemLocation to) {
		if (item == null || item.getItemLocation() != from.id || stacks <= 0) return null;
		boolean stackable = item.getItemDefinitionDTO().isStackable();
		if (stackable && stacks > item.getStacks()) return null;
		ItemDTO portion = new ItemDTO(item.getItemDefinitionDTO(), stacks, item.isElite(), item.isSoulbound());
		portion.setItemId(item.getItemId());
		portion.setItemLocation(from.id);
		for (ItemDTO other : of(hero)) {
			if (stackable && other.getItemLocation() == to.id && other.getItemDefinitionDTO() == item.getItemDefinitionDTO()) {
				other.setStacks(other.getStacks() + stacks);
				take(hero, item, stacks);
				return new ItemDTO[] { portion, other };
			}
		}
		if (!stackable || stacks == item.getStacks()) {
			item.setItemLocation(to.id);
			return new ItemDTO[] { portion, item };
		}
		item.setStacks(item.getStacks() - stacks);
		ItemDTO moved = new ItemDTO(item.getItemDefinitionDTO(), stacks, item.isElite(), item.isSoulbound());
		moved.setItemId(nextItemId++);
		moved.setItemLocation(to.id);
		of(hero).add(moved);
		return new ItemDTO[] { portion, moved };
	}

	/**
	 * Hands stacks of an inventory item from one hero to another (a trade): the whole item if it
	 * does not stack or all of it goes, joining a stack the receiver has.
	 *
	 * @return the receiver's item as it now is
	 */
	public ItemDTO handOver(HeroDTO from, HeroDTO to, ItemDTO item, int stacks) {
		if (item.getItemDefinitionDTO().isStackable()) {
			take(from, item, stacks);
			return add(to, item.getItemDefinitionDTO().getItemDefinitionId(), stacks);
		}
		of(from).remove(item);
		item.setItemLocation(ItemLocation.INVENTORY.id);
		of(to).add(item);
		return item;
	}

	/**
	 * @return the weight of what the hero keeps in this place
	 */
	public float weight(HeroDTO hero, ItemLocation location) {
		float weight = 0f;
		for (ItemDTO item : of(hero)) {
			if (item.getItemLocation() == location.id) weight += item.getItemDefinitionDTO().getWeight() * Math.max(1, item.getStacks());
		}
		return weight;
	}

	/**
	 * @return the weight of all the hero carries
	 */
	public float capacity(HeroDTO hero) {
		float weight = 0f;
		for (ItemDTO item : of(hero)) {
			if (item.getItemLocation() != ItemLocation.BANK.id) weight += item.getItemDefinitionDTO().getWeight() * Math.max(1, item.getStacks());
		}
		return weight;
	}

	/** What a bank holds at most, by weight (a placeholder). */
	public static final float MAX_BANK_CAPACITY = 1000f;

	public static float maxCapacity(HeroDTO hero) {
		return hero.getHeroStatsDTO().getLevel() * 10 + 400;
	}

	/**
	 * Equips an inventory item the hero may wear: a weapon of his vocation, or armour. Whatever
	 * it displaces (the same slot; both hands for a two-handed weapon) goes back to the inventory.
	 *
	 * @return false if the item cannot be equipped
	 */
	public boolean equip(HeroDTO hero, ItemDTO item) {
		if (item == null || item.getItemLocation() != ItemLocation.INVENTORY.id) return false;
		EquipmentSlotType slot = slot(item);
		if (slot == null) return false;
		if (item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO
				&& ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getWeaponType().getVocation().id != hero.getVocation()) return false;
		boolean bothHands = twoHanded(item);
		for (ItemDTO other : of(hero)) {
			if (other.getItemLocation() == ItemLocation.EQUIPPED.id) {
				EquipmentSlotType otherSlot = slot(other);
				boolean hands = isHand(slot) && isHand(otherSlot) && (bothHands || twoHanded(other));
				if (otherSlot == slot || hands) other.setItemLocation(ItemLocation.INVENTORY.id);
			}
		}
		item.setItemLocation(ItemLocation.EQUIPPED.id);
		return true;
	}

	private static EquipmentSlotType slot(ItemDTO item) {
		if (item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) return ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getEquipmentSlotType();
		if (item.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) return ((ArmourDefinitionDTO) item.getItemDefinitionDTO()).getArmourType().getEquipmentSlotType();
		return null;
	}

	private static boolean isHand(EquipmentSlotType slot) {
		return slot == EquipmentSlotType.RIGHT_HAND || slot == EquipmentSlotType.LEFT_HAND;
	}

	private static boolean twoHanded(ItemDTO item) {
		return item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO
				&& ((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getWeaponHanded() == WeaponHanded.TWO_HANDED;
	}
}
