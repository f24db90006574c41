/*
 * Applies the result of a finished trade to the inventory, then shows the trade request table with
 * a SUCCESSFUL status. readVars reads the new carried weight, the currency and two int-counted
 * item lists: items gained and items given up. doEvents sets the currency, removes and then adds
 * items using the new capacity, and switches the active table unconditionally. Both lists are
 * emptied by reset, since readVars only appends to them.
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
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;

import java.io.DataInputStream;

public class PlayerTradeCompletedEvent extends AbstractPoolableIncomingEvent {
	
	private long currency;
	private float newCapacity;
	
	private Array<ItemDTO> itemsToAdd;
	private Array<ItemDTO> itemsToRemove;
	
	public PlayerTradeCompletedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_TRADE_COMPLETED, gameController, eventFactory, true);
		
		this.itemsToAdd = new Array<ItemDTO>();
		this.itemsToRemove = new Array<ItemDTO>();
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.newCapacity = dataIn.readFloat();
		this.currency = dataIn.readLong();
		// Counts here are 4-byte ints, unlike the short count in the carried-items payload. The
		// whole add list is read before the remove count.
		int numberOfItemsToAdd = dataIn.readInt();
		for (int i = 0; i < numberOfItemsToAdd; i++) {
			this.itemsToAdd.add(new ItemDTO(dataIn));
		}
		
		int numberOfItemsToRemove = dataIn.readInt();
		for (int i = 0; i < numberOfItemsToRemove; i++) {
			this.itemsToRemove.add(new ItemDTO(dataIn));
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		ingameScreen.getAndroidCharacterTable().getInventoryTable().setCurrency(this.currency);
		// Removal runs before addition, and each step is skipped when its list is empty.
		if (this.itemsToRemove.size > 0) {
			ItemDTO[] itemDTOs = this.itemsToRemove.toArray(ItemDTO.class);
			ingameScreen.removeItemsFromInventory(this.newCapacity, itemDTOs);
		}
		if (this.itemsToAdd.size > 0) {
			// This payload carries no maximum capacity, so -1f is passed in that argument's place.
			ingameScreen.addItemsToInventory(this.itemsToAdd, this.newCapacity, -1f);
		}
		
		AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
		// tradeCancelled also reports outcomes; given SUCCESSFUL, it lets the request table show a
		// completed trade.
		androidTradeRequestTable.tradeCancelled(PlayerTradeCancelledEvent.TradeStatusType.SUCCESSFUL);
		ingameScreen.setActiveTable(androidTradeRequestTable);
	}

	@Override
	public void reset() {
		this.itemsToAdd.clear();
		this.itemsToRemove.clear();
	}

}
