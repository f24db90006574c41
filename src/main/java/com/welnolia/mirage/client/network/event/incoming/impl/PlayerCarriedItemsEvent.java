/*
 * Receives the player's full carried state (weight capacity, currency and every item) and pushes
 * it into the character screen. readVars reads two floats, a long and a short item count, then
 * sorts each decoded item into an equipped list or an inventory list by its location id. doEvents
 * hands the equipped list to the equipment table, and the inventory list with both capacities to
 * the screen, then sets the currency. The lists persist across reads and are emptied only by
 * reset.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ItemLocation;

import java.io.DataInputStream;

public class PlayerCarriedItemsEvent extends AbstractPoolableIncomingEvent {
	
	private float currentCapacity;
	private float maxCapacity;
	private long currency;
	private Array<ItemDTO> equippedItemDTOs;
	private Array<ItemDTO> inventoryItemDTOs;
	
	public PlayerCarriedItemsEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_ITEMS_CARRIED, gameController, eventFactory, true);
		
		this.equippedItemDTOs = new Array<ItemDTO>();
		this.inventoryItemDTOs = new Array<ItemDTO>();
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.currentCapacity = dataIn.readFloat();
		this.maxCapacity = dataIn.readFloat();
		this.currency = dataIn.readLong();
		// The count arrives as a signed 16-bit short, so it can be at most 32767; a negative value
		// makes the loop read no items.
		int numberOfItems = (int) dataIn.readShort();
		for (int i = 0; i < numberOfItems; i++) {
			// Each ItemDTO is built from the same stream, so items must be read one after another
			// in the order the server wrote them.
			ItemDTO itemDTO = new ItemDTO(dataIn);
			// Any location id other than EQUIPPED's falls into the inventory list.
			if (itemDTO.getItemLocation() == ItemLocation.EQUIPPED.id) {
				this.equippedItemDTOs.add(itemDTO);
			} else {
				this.inventoryItemDTOs.add(itemDTO);
			}
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		ingameScreen.getAndroidCharacterTable().getEquipmentTable().setEquippedItems(this.equippedItemDTOs);
		ingameScreen.addItemsToInventory(this.inventoryItemDTOs, this.currentCapacity, this.maxCapacity);

		ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(this.currency);
	}

	@Override
	public void reset() {
		// readVars only appends, so without this clear a reused instance would still hold the
		// previous read's items.
		this.equippedItemDTOs.clear();
		this.inventoryItemDTOs.clear();
	}

}
