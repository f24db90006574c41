/*
 * Decodes a server message announcing one received inventory item and hands it to the in-game
 * screen. readVars must run first, since it fills the two capacity values and the item that
 * doEvents passes on. The stream order (current capacity float, max capacity float, then the
 * item's own encoding) has to match the sender.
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

import java.io.DataInputStream;

public class ItemReceivedEvent extends AbstractPoolableIncomingEvent {
	
	/**
	 * A new DTO is built from the stream on each read, and reset leaves it in place, so a pooled
	 * instance keeps referencing the last item until the next readVars.
	 */
	private ItemDTO itemReceived;
	private float currentCapacity;
	private float maxCapacity;
	
	public ItemReceivedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_ITEM_RECEIVED, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		currentCapacity = dataIn.readFloat();
		maxCapacity = dataIn.readFloat();
		itemReceived = new ItemDTO(dataIn);
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		// The single item is wrapped in a one-element array because the inventory call takes a
		// batch of items along with the capacity pair.
		Array<ItemDTO> itemArray = new Array<ItemDTO>();
		itemArray.add(itemReceived);
		
		gameController.getIngameScreen().addItemsToInventory(itemArray, currentCapacity, maxCapacity);
	}

	@Override
	public void reset() {
		//Nothing to do
	}
}
