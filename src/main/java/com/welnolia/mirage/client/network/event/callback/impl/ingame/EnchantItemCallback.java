/*
 * Requests an enchantment from an NPC enchanter for an item paid with a currency item, then
 * applies the enchanted result locally. load provides the NPC id, the enchanter definition, the
 * offer, the target item and the currency item. writeVars sends four ints built from these fields.
 * readVars reads the new capacity and the enchanted item. doEvents charges the currency locally,
 * places the new item according to its location, and, while the confirmation table is showing,
 * returns to item selection with the same enchanter and offer.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchantOfferDTO;
import com.welnolia.mirage.client.dto.npc.interaction.enchanter.EnchanterDefinitionDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ItemLocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EnchantItemCallback extends AbstractPoolableCallback
{
	/**
	 * newItemDTO comes from the server reply; itemDTO and currencyItemDTO are the local objects
	 * given to load.
	 */
	private ItemDTO newItemDTO, itemDTO, currencyItemDTO;
	private int npcCreatureId;
	private EnchanterDefinitionDTO enchanterDefinitionDTO;
	private EnchantOfferDTO enchantOfferDTO;
	private float currentCapacity;

	public EnchantItemCallback()
	{
		super(NetworkEvent.EVENT_ENCHANT_ITEM, true);
	}

	public EnchantItemCallback load(int npcCreatureId, EnchanterDefinitionDTO enchanterDefinitionDTO, EnchantOfferDTO enchantOfferDTO, ItemDTO itemDTO,
			ItemDTO currencyItemDTO)
	{
		this.npcCreatureId = npcCreatureId;
		this.enchanterDefinitionDTO = enchanterDefinitionDTO;
		this.enchantOfferDTO = enchantOfferDTO;
		this.itemDTO = itemDTO;
		this.currencyItemDTO = currencyItemDTO;

		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		currentCapacity = dataIn.readFloat();
		newItemDTO = new ItemDTO(dataIn);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		if (currencyItemDTO.getItemDefinitionDTO().isStackable())
		{
			// Cost stays 0 for items that are neither weapons nor armour, so a stackable currency
			// is left at its current count.
			int cost = 0;
			
			// The charge equals the item's requirement: a weapon with skill requirement 25 costs
			// 25 stacks, so 40 stacks of currency drop to 15; armour uses its level requirement
			// instead.
			if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO)
				cost = ((WeaponDefinitionDTO)itemDTO.getItemDefinitionDTO()).getSkillRequirement();
			else if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO)
				cost = ((ArmourDefinitionDTO)itemDTO.getItemDefinitionDTO()).getLevelRequirement();
			
			currencyItemDTO.setStacks(currencyItemDTO.getStacks() - cost);
			
			// At zero or fewer stacks the currency item is removed; otherwise only the capacity
			// display is refreshed.
			if (currencyItemDTO.getStacks() <= 0)
				ingameScreen.removeItemsFromInventory(currentCapacity, currencyItemDTO);
			else
				ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(currentCapacity, -1f);
		}
		else
			ingameScreen.removeItemsFromInventory(currentCapacity, currencyItemDTO);

		// The new item's reported location decides where it goes: in the inventory the old item is
		// replaced by the new one, and if equipped the new item fills its equipment slot. Any
		// other location changes neither view.
		if (newItemDTO.getItemLocation() == ItemLocation.INVENTORY.id)
		{
			ingameScreen.removeItemsFromInventory(currentCapacity, itemDTO);
			// addItemsToInventory takes an Array, so the single new item is wrapped in a
			// one-element array.
			ingameScreen.addItemsToInventory(new Array<ItemDTO>(new ItemDTO[] { newItemDTO }), currentCapacity, -1f);
		}
		
		else if (newItemDTO.getItemLocation() == ItemLocation.EQUIPPED.id)
			ingameScreen.getAndroidCharacterTable().getEquipmentTable().setEquippedItem(newItemDTO, false);

		// Returns to the item-selection table, loaded with the same enchanter, offer and NPC, only
		// if the user is still on the confirmation table.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getEnchantConfirmationTable()))
			ingameScreen.setActiveTable(ingameScreen.getEnchantItemSelectionTable().load(enchanterDefinitionDTO, enchantOfferDTO, npcCreatureId));
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		// Written in this order: NPC id, offer id, target item id, currency item id.
		dataOut.writeInt(npcCreatureId);
		dataOut.writeInt(enchantOfferDTO.getEnchantOfferId());
		dataOut.writeInt(itemDTO.getItemId());
		dataOut.writeInt(currencyItemDTO.getItemId());
	}

	@Override
	public void reset()
	{
		// Clears the references taken from load and from the reply before the instance is reused.
		newItemDTO = null;
		enchanterDefinitionDTO = null;
		enchantOfferDTO = null;
		newItemDTO = null;
		currencyItemDTO = null;
	}
}
