/*
 * A pooled network callback for eating an item. load stores the item and a runnable, writeVars
 * sends the item id as an int, and readVars parses the server's reply. doEvents then applies that
 * reply to the inventory, the player's vitals and the item summary before it notifies the
 * runnable. load must run before the send, because writeVars dereferences the stored item. reset
 * drops only the item reference; the runnable and the reply fields keep their values until the
 * next load and reply overwrite them.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.callback.CallbackRunnable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks the server to eat one unit of an item. On success it removes one stack and applies the
 * returned nourishment and capacity. It always notifies the caller's runnable afterwards.
 */
public class EatItemCallback extends AbstractPoolableCallback
{

	private CallbackRunnable itemEatenRunnable;
	/**
	 * Both floats are assigned only on a successful reply. After a failure they still hold values
	 * from an earlier use of this pooled object, which is why doEvents reads them only when
	 * successful is true.
	 */
	private float nourishment, currentCap;
	private ItemDTO itemDTOToEat;
	private boolean successful;

	public EatItemCallback()
	{
		super(NetworkEvent.EVENT_EAT_ITEM, true);
	}

	public EatItemCallback load(ItemDTO itemDTOToEat, CallbackRunnable itemEatenRunnable)
	{
		this.itemDTOToEat = itemDTOToEat;
		this.itemEatenRunnable = itemEatenRunnable;
		// Returns this, so a pooled instance can be loaded and sent in one chain.
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		successful = dataIn.readBoolean();

		// Nourishment is read before capacity, and both only when the flag is true.
		if (successful)
		{
			nourishment = dataIn.readFloat();
			currentCap = dataIn.readFloat();
		}
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		if (successful)
		{
			// A non-stackable item is removed outright after a single eat, and the new capacity is
			// applied in the same call that removes it.
			if (itemDTOToEat.getItemDefinitionDTO().isStackable())
			{
				// One stack per meal. Example: 2 stacks become 1 with a capacity update. 1 stack
				// becomes 0 and the item leaves the inventory.
				itemDTOToEat.setStacks(itemDTOToEat.getStacks() - 1);
				// When stacks remain, the item stays in the inventory and only the capacity figure
				// is refreshed.
				if (itemDTOToEat.getStacks() <= 0)
					ingameScreen.removeItemsFromInventory(currentCap, itemDTOToEat);
				else
					ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(currentCap, -1f);
			}
			else
				ingameScreen.removeItemsFromInventory(currentCap, itemDTOToEat);

			// The vitals come from the player entity, which is looked up through the controller's
			// engine rather than through the ingameEngine parameter.
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(gameController.getIngameEngine().getPlayerEntity());
			// Nourishment is the server's absolute value and replaces the local one rather than
			// adding to it.
			vitalsComp.nourishment = nourishment;
			gameController.getIngameScreen().setPlayerNourishment(vitalsComp);
			// The summary refresh runs after both the inventory change and the nourishment change,
			// so it reads the final state.
			ingameScreen.getAndroidCharacterTable().getInventoryTable().getItemSummaryTable().refresh();
		}

		// The flag is set before run so the runnable sees the outcome, including on failure.
		itemEatenRunnable.setSuccessful(successful);
		itemEatenRunnable.run();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		// The id goes out as a 4-byte int; the server's answer is then parsed by readVars.
		dataOut.writeInt(itemDTOToEat.getItemId());
	}

	@Override
	public void reset()
	{
		itemDTOToEat = null;
	}

}
