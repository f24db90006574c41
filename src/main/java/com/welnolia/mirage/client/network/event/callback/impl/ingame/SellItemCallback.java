/*
 * Asks the server to sell an amount of an item to the creature named by npcCreatureId, then
 * applies the result to the inventory and shop views. The request carries the creature id, the
 * item id and the amount. The reply carries the current capacity as a float, the new currency
 * total and a description of the sold item. doEvents has no success flag to check. It sets the
 * currency, removes the sold item, refreshes the stats on both the shop and sell tables, and then
 * makes the sell table active.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidSellTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidShopTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SellItemCallback extends AbstractPoolableCallback {

	private ItemDTO itemDTOToSell;
	private int amountToSell;
	
	private int npcCreatureId;
	
	private float currentCapacity;
	private long currency;
	private ItemDTO itemDTOSold;
	
	public SellItemCallback() {
		super(NetworkEvent.EVENT_SELL_ITEM, true);
	}
	
	public SellItemCallback load(int npcCreatureId, ItemDTO itemDTOToSell, int amountToSell) {
		this.npcCreatureId = npcCreatureId;
		this.itemDTOToSell = itemDTOToSell;
		this.amountToSell = amountToSell;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		currentCapacity = dataIn.readFloat();
		currency = dataIn.readLong();
		// ItemDTO reads its own fields from the stream, so it must come after the float and the
		// long to follow the reply's order.
		itemDTOSold = new ItemDTO(dataIn);
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(npcCreatureId);
		// Only the item id is sent, not the whole ItemDTO.
		dataOut.writeInt(itemDTOToSell.getItemId());
		// The amount goes out as 16 bits, and writeShort drops any higher bits, so 70000 would be
		// written as 4464.
		dataOut.writeShort(amountToSell);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
		inventoryTable.setCurrency(currency);
		
		// Removal is driven by the item and capacity from the reply, not by the item that was
		// requested.
		ingameScreen.removeItemsFromInventory(currentCapacity, itemDTOSold);
		
		//Update the sell table and shop table display bar
		StatsComponent playerStatsComp = componentRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
		
		// Both tables receive the same three values: the capacity from the reply, the capacity
		// held in the player's stats component, and the new currency.
		AndroidShopTable androidShopTable = ingameScreen.getAndroidShopTable();
		androidShopTable.updateStats(currentCapacity, playerStatsComp.getCapacity(), currency);
		
		AndroidSellTable androidSellTable = ingameScreen.getAndroidSellTable();
		androidSellTable.updateStats(currentCapacity, playerStatsComp.getCapacity(), currency);
		
		//Show the sell table again
		ingameScreen.setActiveTable(androidSellTable);
	}

	@Override
	public void reset() {
		// Clears both item references. The numeric fields are all rewritten by the next load and
		// readVars.
		itemDTOToSell = null;
		itemDTOSold = null;
	}

}
