/*
 * Opens a session by sending the client's version string and reading back whether the server
 * accepts it. When the server accepts, it shows a wait message and sends the follow-up callback
 * supplied through load, or shows a generic error if there is none. When the server refuses, it
 * disconnects and tells the user to update.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HandshakeCallback extends AbstractPoolableCallback {
	
	/*-----------------------------------------------
	 * Members
	 *-----------------------------------------------*/
	protected boolean accepted;
	/**
	 * The request to send once the handshake is accepted; it may be null, which leads to the error
	 * branch.
	 */
	protected AbstractPoolableCallback subsequentCallback;
	
	/*-----------------------------------------------
	 * Constructor
	 *-----------------------------------------------*/
	public HandshakeCallback() {
		super(NetworkEvent.EVENT_HANDSHAKE, false);
	}
	
	public HandshakeCallback load(final AbstractPoolableCallback subsequentCallback) {
		this.subsequentCallback = subsequentCallback;
		return this;
	}

	/*-----------------------------------------------
	 * Reading
	 *-----------------------------------------------*/
	@Override
	public void readVars(final DataInputStream dataIn) throws Exception {
		// One boolean in the reply chooses between acceptance and refusal.
		accepted = dataIn.readBoolean();
	}
	
	/*-----------------------------------------------
	 * Events
	 *-----------------------------------------------*/
	@Override
	protected void doEvents(final GameController gameController, final IngameEngine ingameEngine, final AssetController assetController, final IngameScreen ingameScreen, final ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		if (accepted) {
			if (subsequentCallback != null) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// The wait message is only posted; subsequentCallback.send runs right away
						// on this thread, so the send does not wait for the table to change.
						gameController.getMenuScreen().setActiveTable(new MessageTable("Please wait...", gameController));
					}
					
				});
				subsequentCallback.send();
			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						// Reached when load was given null or not called since the last reset; the
						// connection stays open here.
						gameController.getMenuScreen().setActiveTable(new MessageBackTable("Oopse! Sorry, something went wrong :(", new MainMenuTable(gameController)));
					}
					
				});
			}
		} else {
			// Unlike the accepted branches, a refusal closes the connection before posting its
			// message.
			connection.disconnect();
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Your client is out of date, please update!", new MainMenuTable(gameController)));
				}
				
			});
		}
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	@Override
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// Client version sent to the server for the compatibility check
		dataOut.writeUTF("0.3.161");
	}
	
	/*-----------------------------------------------
	 * Reset
	 *-----------------------------------------------*/
	@Override
	public void reset() {
		// A reused instance then sends nothing after acceptance unless load sets a new callback.
		subsequentCallback = null;
	}
}
