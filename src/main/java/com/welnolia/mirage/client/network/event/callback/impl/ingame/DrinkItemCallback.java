/*
 * Sends a request to drink one item and applies the server's reply to the player's vitals and
 * inventory. load supplies the item and a CallbackRunnable; writeVars sends only the item id.
 * readVars reads a success flag and, if it is set, the capacity, health and mana. doEvents applies
 * these, consumes one unit of the item, and then reports the outcome to the runnable whether the
 * drink succeeded or not.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.callback.CallbackRunnable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DrinkItemCallback extends AbstractPoolableCallback
{

	private CallbackRunnable itemDrankRunnable;
	private float currentCap;
	private int currentMana, currentHealth;
	private ItemDTO itemDTOToDrink;
	/**
	 * Guards both the reading of the extra reply fields and their application in doEvents.
	 */
	private boolean successful;

	public DrinkItemCallback()
	{
		super(NetworkEvent.EVENT_DRINK_ITEM, true);
	}

	public DrinkItemCallback load(ItemDTO itemDTOToEat, CallbackRunnable itemDrankRunnable)
	{
		this.itemDTOToDrink = itemDTOToEat;
		this.itemDrankRunnable = itemDrankRunnable;
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		successful = dataIn.readBoolean();

		// The success reply carries a float capacity, then health and mana as ints, in that order.
		if (successful)
		{
			currentCap = dataIn.readFloat();
			currentHealth = dataIn.readInt();
			currentMana = dataIn.readInt();
		}
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		if (successful)
		{
			Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
			VitalsComponent vitalsComp = componentRetriever.VITALS.get(gameController.getIngameEngine().getPlayerEntity());
			vitalsComp.currentMana = currentMana;
			// Health goes through CreatureUtils.setHealth with the player's render-meta and text
			// components, whereas mana is assigned directly and then shown through setPlayerMana.
			CreatureUtils.setHealth(currentHealth, vitalsComp, componentRetriever.CREATURE_RENDER_META.get(playerEntity), componentRetriever.TEXT.get(playerEntity), gameController, true);
			ingameScreen.setPlayerMana(vitalsComp);

			if (itemDTOToDrink.getItemDefinitionDTO().isStackable())
			{
				// One drink consumes exactly one unit: 3 stacks become 2 and the item stays with
				// its capacity refreshed, while 1 stack becomes 0 and the item is removed.
				itemDTOToDrink.setStacks(itemDTOToDrink.getStacks() - 1);
				if (itemDTOToDrink.getStacks() <= 0)
					ingameScreen.removeItemsFromInventory(currentCap, itemDTOToDrink);
				else
					ingameScreen.getAndroidCharacterTable().getInventoryTable().setCapacity(currentCap, -1f);
			}
			else
				ingameScreen.removeItemsFromInventory(currentCap, itemDTOToDrink);

			// The summary table is refreshed after either branch, so it reflects both a reduced
			// stack and a removed item.
			ingameScreen.getAndroidCharacterTable().getInventoryTable().getItemSummaryTable().refresh();
		}

		// The flag is set before run so the runnable can read the outcome; it also runs after a
		// failure.
		itemDrankRunnable.setSuccessful(successful);
		itemDrankRunnable.run();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(itemDTOToDrink.getItemId());
	}

	@Override
	public void reset()
	{
		// Drops the item and runnable references before reuse; the numeric fields are overwritten
		// by the next readVars.
		itemDTOToDrink = null;
		itemDrankRunnable = null;
	}

}
