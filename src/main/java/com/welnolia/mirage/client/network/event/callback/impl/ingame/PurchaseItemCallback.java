/*
 * Buys an amount of a shop offer from an NPC and applies the result. writeVars sends the NPC
 * creature id, the offer id and the amount. The reply gives the capacity after purchase, the new
 * currency and the resulting item. doEvents updates the currency and places the item in the
 * inventory or in the equipment by its location. It then refreshes the shop table's stats and
 * makes that table active.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.npc.interaction.shop.ShopOfferDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidShopTable;
import com.welnolia.mirage.client.type.ItemLocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PurchaseItemCallback extends AbstractPoolableCallback {
	
	private int npcCreatureId;
	private ShopOfferDTO shopOfferDTO;
	private int amountToPurchase;
	
	private float currentCapacity;
	private long currency;
	private ItemDTO newItemDTO;
	
	public PurchaseItemCallback() {
		super(NetworkEvent.EVENT_PURCHASE_ITEM, true);
	}
	
	public PurchaseItemCallback load(int npcCreatureId, ShopOfferDTO shopOfferDTO, int amountToPurchase) {
		this.npcCreatureId = npcCreatureId;
		this.shopOfferDTO = shopOfferDTO;
		this.amountToPurchase = amountToPurchase;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		currentCapacity = dataIn.readFloat();
		currency = dataIn.readLong();
		newItemDTO = new ItemDTO(dataIn);
	}
	
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
		
		inventoryTable.setCurrency(currency);
		
		// The branch is chosen by the item's location id; an item whose location is neither
		// INVENTORY nor EQUIPPED is not placed, but currency and shop stats still refresh.
		if (newItemDTO.getItemLocation() == ItemLocation.INVENTORY.id) {
			Array<ItemDTO> itemDTOs = new Array<ItemDTO>();
			itemDTOs.add(newItemDTO);
			ingameScreen.addItemsToInventory(itemDTOs, currentCapacity, -1f);
		} else if (newItemDTO.getItemLocation() == ItemLocation.EQUIPPED.id) {
			ingameScreen.equipItem(newItemDTO, new Array<ItemDTO>());
		}
		
		// The maximum capacity shown in the shop comes from the player entity's StatsComponent,
		// not from the reply, which carries only the current capacity.
		StatsComponent playerStatsComp = compRetriever.STATS.get(gameController.getIngameEngine().getPlayerEntity());
		
		AndroidShopTable androidShopTable = ingameScreen.getAndroidShopTable();
		androidShopTable.updateStats(currentCapacity, playerStatsComp.getCapacity(), currency);
		ingameScreen.setActiveTable(androidShopTable);
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(npcCreatureId);
		dataOut.writeInt(shopOfferDTO.getShopOfferId());
		// The amount goes out as a 16-bit short, so only its low 16 bits are sent; for example,
		// 70000 arrives as 4464.
		dataOut.writeShort(amountToPurchase);
	}
	
	@Override
	public void reset() {
		shopOfferDTO = null;
		newItemDTO = null;
	}

}
