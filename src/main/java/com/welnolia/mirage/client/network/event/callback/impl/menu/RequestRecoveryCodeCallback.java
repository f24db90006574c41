/*
 * Asks the server to send an account recovery code to an email address and reports the result.
 * load stores the email, writeVars sends it, readVars turns the reply byte into a result, and
 * doEvents shows that result's text on the render thread. An unknown email leads back to the
 * request form, and any other result leads back to the main menu. The connection is closed once
 * the message is set.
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
import com.welnolia.mirage.client.screen.menu.table.recovery.RequestRecoveryCodeTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestRecoveryCodeCallback extends AbstractPoolableCallback {

	public static enum RecoveryCodeRequestResult {

		/**
		 * The name text is shown to the player as the message, so forName matches only this exact
		 * text, ignoring case.
		 */
		SENT (0, "Recovery code sent!"),
		UNKNOWN_EMAIL (1, "Unknown Email!"),
		ALREADY_SENT (2, "A recovery email has already been sent!");

		public int id;
		public String name;

		private RecoveryCodeRequestResult (int id, String name) {
			this.id = id;
			this.name = name;
		}

		public static final RecoveryCodeRequestResult forId (int id) {
			for (RecoveryCodeRequestResult result : RecoveryCodeRequestResult.values ()) {
				if (result.id == id)
					return result;
			}

			// Unknown ids fall back to ALREADY_SENT, which doEvents handles like a sent code by
			// going to the main menu.
			return RecoveryCodeRequestResult.ALREADY_SENT;
		}

		public static final RecoveryCodeRequestResult forName (String name) {
			for (RecoveryCodeRequestResult result : RecoveryCodeRequestResult.values ()) {
				if (result.name.equalsIgnoreCase (name))
					return result;
			}

			return RecoveryCodeRequestResult.ALREADY_SENT;
		}

	}

	private String email;

	private RecoveryCodeRequestResult result;

	public RequestRecoveryCodeCallback () {
		super (NetworkEvent.EVENT_ACCOUNT_RECOVERY_REQUEST, false);
	}

	public RequestRecoveryCodeCallback load (String email) {
		this.email = email;

		return this;
	}

	@Override
	public void readVars (DataInputStream dataIn) throws Exception {
		result = RecoveryCodeRequestResult.forId (dataIn.readByte ());
	}

	@Override
	protected void doEvents (final GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		Gdx.app.postRunnable (new Runnable () {

			@Override
			public void run () {
				// Only UNKNOWN_EMAIL returns to the request form; SENT and ALREADY_SENT both go to
				// the main menu.
				if (result == RecoveryCodeRequestResult.UNKNOWN_EMAIL)
					gameController.getMenuScreen ().setActiveTable (new MessageBackTable (result.name, new RequestRecoveryCodeTable (gameController)));
				else
					gameController.getMenuScreen ().setActiveTable (new MessageBackTable (result.name, new MainMenuTable (gameController)));

				// The disconnect is inside the runnable, so it comes after the table change on the
				// render thread, not before it as in LoginCallback.
				connection.disconnect ();
			}

		});
	}

	@Override
	protected void writeVars (DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF (email);
	}

	@Override
	public void reset () {
		
	}

}
