/*
 * Asks the server to destroy a number of stacks of an item and mirrors the result locally.
 * writeVars sends the item id and stack count given to load. readVars reads a success flag and,
 * only when it is true, the new carried capacity. doEvents then lowers or removes the item and in
 * either case returns to the character table.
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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DestroyItemCallback extends AbstractPoolableCallback
{

	private float currentCap;
	private ItemDTO itemDTOToDestroy;
	private int stacksToDestroy;
	private boolean successful;

	public DestroyItemCallback()
	{
		super(NetworkEvent.EVENT_DESTROY_ITEM, true);
	}

	public DestroyItemCallback load(ItemDTO itemDTOToDestroy, int stacksToDestroy)
	{
		this.itemDTOToDestroy = itemDTOToDestroy;
		this.stacksToDestroy = stacksToDestroy;
		
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		successful = dataIn.readBoolean();

		// The capacity is present in the reply only on success; after a failure currentCap keeps
		// whatever value it held before.
		if (successful)
			currentCap = dataIn.readFloat();
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		if (successful)
		{
			if (itemDTOToDestroy.getItemDefinitionDTO().isStackable())
			{
				// The local stack count drops by the requested amount: an item of 10 stacks
				// destroying 4 keeps 6 and only the capacity is refreshed, while destroying 10
				// leaves 0 and the item is removed.
				itemDTOToDestroy.setStacks(itemDTOToDestroy.getStacks() - stacksToDestroy);
				
				if (itemDTOToDestroy.getStacks() <= 0)
					ingameScreen.removeItemsFromInventory(currentCap, itemDTOToDestroy);
				else
					ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(currentCap, -1f);
			}
			else
				ingameScreen.removeItemsFromInventory(currentCap, itemDTOToDestroy);
		}

		// Runs on both success and failure.
		gameController.getIngameScreen().setActiveTable(gameController.getIngameScreen().getAndroidCharacterTable());
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(itemDTOToDestroy.getItemId());
		dataOut.writeShort(stacksToDestroy);
	}

	@Override
	public void reset()
	{
		// stacksToDestroy and successful are not cleared here; load and readVars overwrite them on
		// the next use.
		itemDTOToDestroy = null;
	}

}
