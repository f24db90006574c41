/*
 * Sends an email and recovery code to the server and reports the outcome of its one-byte reply.
 * load stores both values, writeVars sends them in that order, readVars decodes the reply, and
 * doEvents shows the result text on the render thread before closing the connection. On
 * INVALID_DETAILS the back target is a submit form refilled with the entered email and code. The
 * other results return to the main menu.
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
import com.welnolia.mirage.client.screen.menu.table.recovery.SubmitRecoveryCodeTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SubmitRecoveryCodeCallback extends AbstractPoolableCallback {

	public static enum SubmitRecoveryCodeResult {

		/**
		 * The name is the message text shown to the player, and the id is the byte the server
		 * sends.
		 */
		INVALID_DETAILS (0, "Invalid details!"),
		NEW_PASSWORD_EMAILED (1, "A new password has been emailed."),
		TOO_MANY_ATTEMPTS (2, "Too many invalid attempts.");

		public int id;
		public String name;

		private SubmitRecoveryCodeResult (int id, String name) {
			this.id = id;
			this.name = name;
		}

		public static final SubmitRecoveryCodeResult forId (int id) {
			for (SubmitRecoveryCodeResult result : SubmitRecoveryCodeResult.values ()) {
				if (result.id == id)
					return result;
			}

			// Unknown ids count as invalid details, which keeps the player on the submit form.
			return SubmitRecoveryCodeResult.INVALID_DETAILS;
		}

		public static final SubmitRecoveryCodeResult forName (String name) {
			for (SubmitRecoveryCodeResult result : SubmitRecoveryCodeResult.values ()) {
				if (result.name.equalsIgnoreCase (name))
					return result;
			}

			return SubmitRecoveryCodeResult.INVALID_DETAILS;
		}

	}

	/**
	 * Both values are kept after sending so the retry form can be refilled with them.
	 */
	private String email;
	private String recoveryCode;

	private SubmitRecoveryCodeResult result;

	public SubmitRecoveryCodeCallback () {
		super (NetworkEvent.EVENT_ACCOUNT_SUBMIT_RECOVERY_CODE, false);
	}

	public SubmitRecoveryCodeCallback load (String email, String recoveryCode) {
		this.email = email;
		this.recoveryCode = recoveryCode;

		return this;
	}

	@Override
	public void readVars (DataInputStream dataIn) throws Exception {
		result = SubmitRecoveryCodeResult.forId (dataIn.readByte ());
	}

	@Override
	protected void doEvents (final GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		Gdx.app.postRunnable (new Runnable () {

			@Override
			public void run () {
				// Only INVALID_DETAILS allows another try; both a mailed password and too many
				// attempts lead to the main menu.
				if (result == SubmitRecoveryCodeResult.INVALID_DETAILS)
					gameController.getMenuScreen ().setActiveTable (new MessageBackTable (result.name, new SubmitRecoveryCodeTable (gameController, email, recoveryCode)));
				else
					gameController.getMenuScreen ().setActiveTable (new MessageBackTable (result.name, new MainMenuTable (gameController)));

				connection.disconnect ();
			}

		});
	}

	@Override
	protected void writeVars (DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF (email);
		// The server must read the email before the code, each as a length-prefixed UTF string.
		dataOut.writeUTF (recoveryCode);
	}

	@Override
	public void reset () {
		
	}

}
