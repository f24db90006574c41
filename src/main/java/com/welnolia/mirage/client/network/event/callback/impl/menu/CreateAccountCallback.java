/*
 * Sends a new account's email and password to the server, reads back a single success flag, and
 * acts on it. load must be called before sending, since writeVars writes the fields that load
 * sets. A successful reply leads straight into a login request with the same credentials. A
 * refusal shows an error on the menu screen and drops the connection.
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
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.NewAccountTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreateAccountCallback extends AbstractPoolableCallback {

	/*-----------------------------------------------
	 * Members
	 *-----------------------------------------------*/
	protected String email;
	protected String password;
	/**
	 * Set by readVars from one boolean in the reply; true means the account was created.
	 */
	protected boolean success;
	
	/*-----------------------------------------------
	 * Constructor
	 *-----------------------------------------------*/
	public CreateAccountCallback() {
		super(NetworkEvent.EVENT_CREATE_ACCOUNT, false);
	}
	
	public CreateAccountCallback load(final String email, final String password) {
		this.email = email;
		this.password = password;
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
	protected void doEvents(final GameController gameController, final IngameEngine ingameEngine, final AssetController assetController, final IngameScreen ingameScreen, final ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		if (success) {
			// Reuses the stored email and password for an immediate login, so the user does not
			// have to type them again.
			connection.getCallback(LoginCallback.class).load(email, password, true).send();
		} else {
			// The menu change is posted to run on the libGDX render thread rather than being made
			// here.
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					// The form is rebuilt with the email and the password each passed twice, so
					// going back shows the values that were entered.
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Email is already registered!", new NewAccountTable(email, email, password, password, gameController)));
				}
				
			});
			// Called on this thread right after posting, not inside the runnable.
			connection.disconnect();
		}
	}
	
	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	@Override
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		// writeUTF sends each string as a two-byte length followed by modified UTF-8, so a string
		// over 65535 encoded bytes throws and a null one cannot be written.
		dataOut.writeUTF(email);
		dataOut.writeUTF(password);
	}
	
	/*-----------------------------------------------
	 * Reset
	 *-----------------------------------------------*/
	@Override
	public void reset() {
	}

}
