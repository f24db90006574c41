/*
 * Sends a new account name and password, then reads back one boolean verdict. On true it goes
 * straight into a login with the same credentials. On false it shows an error whose back target is
 * an account form pre-filled with those values, and then disconnects.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.menu;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.NewAccountTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CreateAccountCallback extends AbstractCallback {
	protected boolean success;
	
	protected String accountName;
	protected String password;
	
	public CreateAccountCallback(final String accountName, final String password, final GameController gameController) {
		super(2, gameController);
		this.accountName = accountName;
		this.password = password;
	}
	
	/**
	 * Each string is written with writeUTF: a two-byte length followed by modified UTF-8. A value
	 * longer than 65535 encoded bytes throws UTFDataFormatException.
	 */
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(accountName);
		dataOut.writeUTF(password);
	}
	
	public void readVars(final DataInputStream d) throws Exception {
		success = d.readBoolean();
	}
	
	public void doEvents() throws Exception {
		if(success == true) {
			// Passing true makes the following login save the password in preferences as well as
			// the account name.
			new LoginCallback(accountName, password, true, gameController).send();
		} else {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					gameController.getMenuScreen().setActiveTable(new MessageBackTable("Account name already exists!", new NewAccountTable(accountName, password, gameController)));
				}
			});
			connection.disconnect();
		}
	}
}
