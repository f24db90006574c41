/*
 * Asks the server to equip an item and, once it confirms, updates local item locations and the
 * equipment view. load supplies the item to equip, the items that are moved back to the inventory
 * (which may be null), and a runnable for failure. writeVars sends only the item id, and readVars
 * reads only a success flag.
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
import com.welnolia.mirage.client.type.ItemLocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EquipItemCallback extends AbstractPoolableCallback
{
	private ItemDTO itemDTOToEquip;
	/**
	 * May be null or contain null entries; doEvents checks for both before changing locations.
	 */
	private Array<ItemDTO> equippedItemDTOs;
	private Runnable failedRunnable;
	private boolean successful;

	public EquipItemCallback()
	{
		super(NetworkEvent.EVENT_EQUIP_ITEM, true);
	}

	public EquipItemCallback load(ItemDTO itemDTOToEquip, Array<ItemDTO> equippedItemDTOs, Runnable failedRunnable)
	{
		this.itemDTOToEquip = itemDTOToEquip;
		this.equippedItemDTOs = equippedItemDTOs;
		this.failedRunnable = failedRunnable;
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception
	{
		successful = dataIn.readBoolean();
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception
	{
		if (successful)
		{
			// The locations are updated before equipItem is called, and equipItem receives both
			// the newly equipped item and the displaced ones.
			itemDTOToEquip.setItemLocation(ItemLocation.EQUIPPED.id);

			if (equippedItemDTOs != null)
				for (ItemDTO itemDTO : equippedItemDTOs)
					if (itemDTO != null)
						itemDTO.setItemLocation(ItemLocation.INVENTORY.id);

			gameController.getIngameScreen().equipItem(itemDTOToEquip, equippedItemDTOs);
		}
		else
			failedRunnable.run();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException
	{
		dataOut.writeInt(itemDTOToEquip.getItemId());
	}

	@Override
	public void reset()
	{
		// Clears references before reuse; successful is overwritten by the next readVars.
		itemDTOToEquip = null;
		equippedItemDTOs = null;
		failedRunnable = null;
	}
}
