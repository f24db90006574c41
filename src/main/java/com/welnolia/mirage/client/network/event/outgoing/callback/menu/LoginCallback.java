/*
 * Sends account credentials and reads a boolean verdict. On success it records the account name in
 * libGDX preferences and stores or clears the password according to the remember flag. It then
 * flushes and requests the hero list. On failure it shows an error whose back target is a login
 * form pre-filled with the same values, and disconnects.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginCallback extends AbstractCallback {
	private boolean success;
	private String accountName;
	private String password;
	private boolean rememberDetails;
	
	public LoginCallback(final String accountName, final String password, final boolean rememberDetails, final GameController gameController) {
		super(3, gameController);
		this.accountName = accountName;
		this.password = password;
		this.rememberDetails = rememberDetails;
	}
	
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(accountName);
		dataOut.writeUTF(password);
	}
	
	public void readVars(final DataInputStream dataIn) throws Exception {
		success = dataIn.readBoolean();
	}
	
	public void doEvents() throws Exception {
		if(success == true) {
			Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
			
			// The account name is saved on every successful login, whether or not details are to
			// be remembered.
			prefs.putString("account", accountName);
			
			if(rememberDetails == true) {
				prefs.putBoolean("rememberMe", true);
				prefs.putString("password", password);
			} else {
				prefs.putBoolean("rememberMe", false);
				// Removing the key stops a password saved by an earlier login from surviving once
				// remembering is turned off.
				prefs.remove("password");
			}
	
			// Preference changes stay in memory until flush writes them out.
			prefs.flush();
			
			new ShowHeroSelectionCallback(gameController).send();
		} else {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Incorrect Login Credentials!", new LoginTable(accountName, password, rememberDetails, gameController)));
				}
			});
			connection.disconnect();
		}
	}
}
