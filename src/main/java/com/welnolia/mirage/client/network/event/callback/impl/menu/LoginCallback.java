/*
 * Sends an email and password to the server and acts on the one-byte login result it returns. The
 * caller fills the request with load, writeVars puts only the email and password on the wire, and
 * readVars decodes the reply into fields that doEvents then reads. On success the account details
 * are saved to the local preferences and a hero selection request goes out over the same
 * connection. On any failure a message table is queued on the libGDX render thread and the
 * connection is closed. rememberDetails never leaves the client: it only decides what is saved and
 * is handed back to the login table to refill it.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.mod.BannedTable;
import com.welnolia.mirage.client.type.RuleViolationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginCallback extends AbstractPoolableCallback {

	public static enum LoginResult {

		SUCCESSFUL (0, "Successful"),
		BANNED (1, "Banned"),
		INVALID_CREDENTIALS (2, "Invalid credentials"),
		ALREADY_ONLINE (3, "Account already online");

		public int id;
		public String name;

		private LoginResult (int id, String name) {
			this.id = id;
			this.name = name;
		}

		public static final LoginResult forId (int id) {
			for (LoginResult loginResult : LoginResult.values ()) {
				if (loginResult.id == id)
					return loginResult;
			}

			// Any id with no match is treated as a failed login, so doEvents always gets one of
			// the four cases.
			return LoginResult.INVALID_CREDENTIALS;
		}

		public static final LoginResult forName (String name) {
			for (LoginResult loginResult : LoginResult.values ()) {
				if (loginResult.name.equalsIgnoreCase (name))
					return loginResult;
			}

			// Names with no case-insensitive match get the same fallback as unknown ids.
			return LoginResult.INVALID_CREDENTIALS;
		}

	}

	private String email;
	private String password;
	private boolean rememberDetails;

	/**
	 * Set by readVars; bannedTime and ruleViolationType hold data only after a BANNED reply,
	 * because readVars reads them in that case alone.
	 */
	private LoginResult loginResult;
	private long bannedTime;
	private RuleViolationType ruleViolationType;

	public LoginCallback () {
		super (NetworkEvent.EVENT_LOGIN, false);
	}

	public LoginCallback load (String email, String password, boolean rememberDetails) {
		this.email = email;
		this.password = password;
		this.rememberDetails = rememberDetails;

		return this;
	}

	@Override
	public void readVars (DataInputStream dataIn) throws Exception {
		loginResult = LoginResult.forId (dataIn.readByte ());

		// A BANNED reply carries a long ban length in milliseconds and then a rule violation id
		// byte; every other result ends after the first byte.
		if (loginResult == LoginResult.BANNED) {
			bannedTime = dataIn.readLong ();
			ruleViolationType = RuleViolationType.forId (dataIn.readByte ());
		}
	}

	@Override
	protected void doEvents (final GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		switch (loginResult) {
			case SUCCESSFUL:
				Preferences preferences = Gdx.app.getPreferences ("Mirage Preferences");

				preferences.putString ("account", email);

				if (rememberDetails) {
					preferences.putBoolean ("rememberMe", true);

					preferences.putString ("password", password);
				} else {
					preferences.putBoolean ("rememberMe", false);

					preferences.remove ("password");
				}

				// flush writes the changes to storage; without it the puts above would stay in
				// memory only.
				preferences.flush ();

				// The connection stays open here, and the account's hero list is requested next.
				connection.getCallback (ShowHeroSelectionCallback.class).send ();

			break;
			case BANNED:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						String bannedDuration = " forever";

						// A banned time of -1 means the ban is permanent
						if (bannedTime != -1) {
							// Each unit is a whole-number division of the millisecond length, and
							// the largest unit that is at least 1 is shown after being raised by
							// one. For example, 5400000 ms gives 0 days and 1 hour, so the text
							// becomes " for 2 hours".
							long days = (bannedTime / 86400000l);
							long hours = (bannedTime / 3600000l);
							// Lengths under a minute still give 1. A value of 1 is not raised, so
							// 30000 ms shows " for 1 minute", while 150000 ms gives 2 and shows "
							// for 3 minutes".
							long minutes = Math.max (bannedTime / 60000l, 1);

							if (days >= 1) {
								days++;

								bannedDuration = " for " + days + (days > 1 ? " days" : " day");
							} else {
								if (hours >= 1) {
									hours++;

									bannedDuration = " for " + hours + (hours > 1 ? " hours" : " hour");
								} else {
									if (minutes !=  1)
										minutes++;

									bannedDuration = " for " + minutes + (minutes > 1 ? " minutes" : " minute");
								}
							}
						}

						// The back target is a login table rebuilt with the same email, password
						// and remember flag, so the form comes back filled in.
						gameController.getMenuScreen ().setActiveTable (new BannedTable ("You are banished" + bannedDuration, "Rule " + ruleViolationType.name, new LoginTable (email, password, rememberDetails, gameController)));
					}

				});

				// This runs at once on the current thread, before the posted table change, which
				// libGDX runs later on the render thread.
				connection.disconnect();
			break;
			case INVALID_CREDENTIALS:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("Incorrect Login Credentials!", new LoginTable (email, password, rememberDetails, gameController)));
					}

				});

				connection.disconnect();
			break;
			case ALREADY_ONLINE:
				Gdx.app.postRunnable (new Runnable () {

					@Override
					public void run () {
						gameController.getMenuScreen ().setActiveTable (new MessageBackTable ("Account is already online!", new LoginTable (email, password, rememberDetails, gameController)));
					}

				});

				connection.disconnect ();
			break;
		}
	}

	@Override
	protected void writeVars (DataOutputStream dataOut) throws IOException {
		// writeUTF puts a two-byte length before each string, so the server must read the email
		// first and then the password.
		dataOut.writeUTF (email);
		dataOut.writeUTF (password);
	}

	@Override
	public void reset () {
		
	}

}
