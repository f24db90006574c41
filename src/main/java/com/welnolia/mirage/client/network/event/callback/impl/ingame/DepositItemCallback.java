/*
 * Sends a bank deposit request and applies the server's reply to both the bank and the inventory
 * views. load must be called first to supply the item, the amount and the shared BankData, because
 * writeVars reads from those fields. readVars fills the capacities, the currency and two resulting
 * item records. doEvents then pushes these into bankData, the inventory table and the deposit
 * table. The reply is read in a fixed order: inventory capacity, currency, bank capacity,
 * inventory item, bank item.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidDepositTable;
import com.welnolia.mirage.client.screen.ingame.table.character.InventoryTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DepositItemCallback extends AbstractPoolableCallback
{
	
	private long currency;
	private float currentCapacity, currentBankCapacity;
	private ItemDTO itemDTOToDeposit, inventoryItemDTODeposited, bankItemDTODeposited;
	private int amountToDeposit;
	/**
	 * Mutable bank snapshot passed in by the caller; doEvents writes the reply's currency and
	 * capacities into this same object and adds the deposited item, so any holder of the reference
	 * sees the change.
	 */
	private GetBankDataCallback.BankData bankData;

	public DepositItemCallback()
	{
		super(NetworkEvent.EVENT_DEPOSIT_ITEM, true);
	}

	public DepositItemCallback load(ItemDTO itemDTOToDeposit, int amountToDeposit, GetBankDataCallback.BankData bankData)
	{
		this.itemDTOToDeposit = itemDTOToDeposit;
		this.amountToDeposit = amountToDeposit;
		this.bankData = bankData;
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		currentCapacity = dataIn.readFloat();
		currency = dataIn.readLong();
		currentBankCapacity = dataIn.readFloat();
		// Both ItemDTOs are built back to back from the same stream, so the inventory record must
		// precede the bank record in the reply.
		inventoryItemDTODeposited = new ItemDTO(dataIn);
		bankItemDTODeposited = new ItemDTO(dataIn);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		bankData.currency = currency;
		bankData.currentCapacity = currentCapacity;
		bankData.currentBankCapacity = currentBankCapacity;
		bankData.addItem(bankItemDTODeposited);
		
		InventoryTable inventoryTable = ingameScreen.getAndroidCharacterTable().getInventoryTable();
		inventoryTable.setCurrency(currency);
		
		// Removal uses the server's inventory copy of the item together with the new carried
		// capacity, not the itemDTOToDeposit passed to load.
		ingameScreen.removeItemsFromInventory(currentCapacity, inventoryItemDTODeposited);

		AndroidDepositTable androidDepositTable = ingameScreen.getAndroidDepositTable();
		// The table is reloaded only after bankData has been updated above, so it is built from
		// the new item list and totals.
		androidDepositTable.load(bankData);
		
		// The view switches to the deposit table only while the loading or deposit-confirm table
		// is active; any other active table is left as it is.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable()) || ingameScreen.getActiveTable().equals(ingameScreen.getAndroidDepositConfirmTable()))
			ingameScreen.setActiveTable(androidDepositTable);
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(bankData.npcCreatureId);
		dataOut.writeInt(itemDTOToDeposit.getItemId());
		// writeShort keeps only the low 16 bits of the int amount.
		dataOut.writeShort(amountToDeposit);
	}

	@Override
	public void reset()
	{
		// Clears object references before the instance is reused; amountToDeposit, currency and
		// the capacities keep their old values until load or readVars overwrites them.
		itemDTOToDeposit = null;
		inventoryItemDTODeposited = null;
		bankItemDTODeposited = null;
		bankData = null;
	}

}
