/*
 * Withdraws an amount of an item from a bank and mirrors the server's result in the shared bank
 * data, the inventory and the bank table. The request sends the bank's creature id from bankData,
 * the item id and the amount. The reply gives the inventory capacity, currency, bank capacity and
 * two item records, one for the inventory side and one for the bank side. doEvents writes these
 * into bankData, adds the inventory item, and reloads the bank table from bankData. It shows the
 * bank table only if the loading or withdraw confirm table is still active.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidBankTable;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WithdrawItemCallback extends AbstractPoolableCallback {

	/**
	 * Passed in through load and changed in place by doEvents, so any other holder of this object
	 * sees the new values.
	 */
	private GetBankDataCallback.BankData bankData;
	private ItemDTO itemDTOToWithdraw;
	private int amountToWithdraw;
	
	private float currentCapacity;
	private long currency;
	private float currentBankCapacity;
	/**
	 * The reply carries two records: this one is added to the inventory, and bankItemDTOWithdrawn
	 * is removed from bankData.
	 */
	private ItemDTO inventoryItemDTOWithdrawn;
	private ItemDTO bankItemDTOWithdrawn;
	
	public WithdrawItemCallback() {
		super(NetworkEvent.EVENT_WITHDRAW_ITEM, true);
	}
	
	public WithdrawItemCallback load(ItemDTO itemDTOToWithdraw, int amountToWithdraw, GetBankDataCallback.BankData bankData) {
		this.itemDTOToWithdraw = itemDTOToWithdraw;
		this.amountToWithdraw = amountToWithdraw;
		this.bankData = bankData;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		currentCapacity = dataIn.readFloat();
		currency = dataIn.readLong();
		// The read order of float, long, float and then the two item records must match the reply
		// exactly.
		currentBankCapacity = dataIn.readFloat();
		inventoryItemDTOWithdrawn = new ItemDTO(dataIn);
		bankItemDTOWithdrawn = new ItemDTO(dataIn);
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(bankData.npcCreatureId);
		dataOut.writeInt(itemDTOToWithdraw.getItemId());
		// The amount is sent as 16 bits, the same as in the sell request.
		dataOut.writeShort(amountToWithdraw);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		bankData.currency = currency;
		bankData.currentCapacity = currentCapacity;
		bankData.currentBankCapacity = currentBankCapacity;
		// bankData is updated before the table load below, which reads from it.
		bankData.removeItem(bankItemDTOWithdrawn);
		
		InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
		inventoryTable.setCurrency(currency);
		
		// addItemsToInventory takes an Array, so the single item is wrapped in a new one-element
		// array.
		Array<ItemDTO> itemAddedArray = new Array<ItemDTO>();
		itemAddedArray.add(inventoryItemDTOWithdrawn);
		ingameScreen.addItemsToInventory(itemAddedArray, currentCapacity, -1);
		
		AndroidBankTable androidWithdrawTable = ingameScreen.getAndroidBankTable();
		// The table is reloaded whether or not it is shown, so it already matches bankData the
		// next time it becomes active.
		androidWithdrawTable.load(bankData);
		
		// If the player has moved to any other table, the data still updates but the view does not
		// switch.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())
				|| ingameScreen.getActiveTable().equals(ingameScreen.getAndroidWithdrawConfirmTable())) {
			ingameScreen.setActiveTable(androidWithdrawTable);
		}
	}

	@Override
	public void reset() {
		itemDTOToWithdraw = null;
		inventoryItemDTOWithdrawn = null;
		bankItemDTOWithdrawn = null;
		// Every object reference is cleared, including the shared bankData, and load sets them all
		// again.
		bankData = null;
	}

}
