/*
 * Asks the server to delete one hero, identified only by its id, and reads back a success flag.
 * load must set the hero before sending. On success, hero selection is requested again. On
 * failure, an error message with a way back to the main menu is shown and the connection is
 * closed.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DeleteHeroCallback extends AbstractPoolableCallback {

	/*-----------------------------------------------
	 * Members
	 *-----------------------------------------------*/
	protected HeroDTO heroDTO;
	/**
	 * Set by readVars from one boolean in the reply.
	 */
	protected boolean success;
	
	/*-----------------------------------------------
	 * Constructor
	 *-----------------------------------------------*/
	public DeleteHeroCallback() {
		super(NetworkEvent.EVENT_DELETE_HERO, false);
	}
	
	public DeleteHeroCallback load(final HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
		return this;
	}

	/*-----------------------------------------------
	 * Reading
	 *-----------------------------------------------*/
	@Override
	public void readVars(final DataInputStream dataIn) throws Exception {
		success = dataIn.readBoolean();
	}
	
	/*-----------------------------------------------
	 * Events
	 *-----------------------------------------------*/
	@Override
	protected void doEvents(final GameController gameController, final IngameEngine ingameEngine, final AssetController assetController, final IngameScreen ingameScreen, ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		if (success) {
			// Sends a fresh hero selection request, so the selection step runs again after the
			// deletion.
			connection.getCallback(ShowHeroSelectionCallback.class).send();
		} else {
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					// Both the menu change and the disconnect run inside the posted runnable, so
					// they happen together on the libGDX render thread, in this order.
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Unable to delete Hero... something went wrong :(", new MainMenuTable(gameController)));
					connection.disconnect();
				}
				
			});
		}
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	@Override
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// Only the hero's id goes on the wire, as a four-byte big-endian int; nothing else from
		// the DTO is sent.
		dataOut.writeInt(heroDTO.getHeroId());
	}
	
	/*-----------------------------------------------
	 * Reset
	 *-----------------------------------------------*/
	@Override
	public void reset() {
	}

}
