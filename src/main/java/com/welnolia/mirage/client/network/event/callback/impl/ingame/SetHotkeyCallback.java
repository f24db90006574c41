/*
 * Binds an item definition to one of two hotkey slots on the server. Once the server confirms, the
 * definition is shown in the matching slot of the game table. load records the slot and the
 * definition. writeVars sends the slot id as a byte followed by the definition id, and readVars
 * reads one success flag. If the server refuses, nothing on screen changes.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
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

public class SetHotkeyCallback extends AbstractPoolableCallback {

	/**
	 * Slot ids, written to the stream as a single byte.
	 */
	public enum Hotkey {
		HOTKEY_A(0),
		HOTKEY_B(1);
		
		public int id;
		
		Hotkey(int id) {
			this.id = id;
		}
		
		/**
		 * An unknown id, such as 5, falls back to HOTKEY_A instead of returning null.
		 */
		public static Hotkey forId(int id) {
			for (Hotkey hotkey : values()) {
				if (hotkey.id == id) {
					return hotkey;
				}
			}
			return HOTKEY_A;
		}
	}
	
	private boolean successful;
	
	private Hotkey hotkey;
	private ItemDefinitionDTO itemDefinitionToHotkey;
	
	public SetHotkeyCallback() {
		super(NetworkEvent.EVENT_SET_HOTKEY, true);
	}
	
	public SetHotkeyCallback load(ItemDefinitionDTO itemDefinitionToHotkey, Hotkey hotkey) {
		this.itemDefinitionToHotkey = itemDefinitionToHotkey;
		this.hotkey = hotkey;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		// The slot byte is written before the definition id; the reading side must use the same
		// order.
		dataOut.writeByte(hotkey.id);
		dataOut.writeInt(itemDefinitionToHotkey.getItemDefinitionId());
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		// The slot is filled from the definition kept since load, because the reply holds only the
		// flag.
		if (successful) {
			switch (hotkey) {
			case HOTKEY_A:
				// Both branches pass the same skin from the asset controller; they differ only in
				// which slot they take from the game table.
				ingameScreen.getAndroidGameTable().getHotkeyA().setItemDefinitionDTO(itemDefinitionToHotkey, assetController.getSkin());
				break;
			case HOTKEY_B:
				ingameScreen.getAndroidGameTable().getHotkeyB().setItemDefinitionDTO(itemDefinitionToHotkey, assetController.getSkin());
				break;
			}
		}
	}

	@Override
	public void reset() {
		// Only the definition reference is cleared. hotkey and the flag are set again by load and
		// readVars.
		itemDefinitionToHotkey = null;
	}

}
