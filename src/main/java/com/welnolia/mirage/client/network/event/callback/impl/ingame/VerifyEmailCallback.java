/*
 * Submits a verification code entered by the player and reports the outcome as a notification. The
 * request is just the code as a UTF string. The reply is a success flag followed either by the
 * now-linked address or by a one-byte failure id, the same shape as the resend reply. doEvents
 * acts only while the loading table is active, and in that case it ends by making the notification
 * table active.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidNotificationTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class VerifyEmailCallback extends AbstractPoolableCallback {

	private String verificationCode;
	private String email;
	private boolean successful;
	private VerifyEmailFailureType verifyEmailFailureType;
	
	public VerifyEmailCallback() {
		super(NetworkEvent.EVENT_SUBMIT_EMAIL_VERIFICATION_CODE, true);
	}
	
	public VerifyEmailCallback load(String verificationCode) {
		this.verificationCode = verificationCode;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The flag must be read first because it decides whether a string or a failure byte
		// follows.
		successful = dataIn.readBoolean();
		if (successful) {
			email = dataIn.readUTF();
		} else {
			// A failure byte matching no constant, such as 9, is treated as INVALID_CODE.
			verifyEmailFailureType = VerifyEmailFailureType.forId(dataIn.readByte());
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		// writeUTF writes a length prefix before the characters, which lets the reader know where
		// the code ends.
		dataOut.writeUTF(verificationCode);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
			if (successful) {
				// The address shown comes from the reply, not from anything the client sent.
				androidNotificationTable.load("Success", "Your account is now linked to " + email + "! "
						+ "Remember, you will now have to login using this address.", ingameScreen.getAndroidMyAccountTable());
			} else {
				// All three constants have a case, and forId never returns null, so each failure
				// shows a message.
				switch (verifyEmailFailureType) {
				case ALREADY_VERIFIED:
					androidNotificationTable.load("Sorry :(", "Your email address is already verified.", ingameScreen.getAndroidMyAccountTable());
					break;
				case EMAIL_ALREADY_TAKEN:
					androidNotificationTable.load("Sorry :(", "This email address is already taken.", ingameScreen.getAndroidMyAccountTable());
					break;
				case INVALID_CODE:
					// Only this case passes the verify-email table rather than the account table
					// as the third argument.
					androidNotificationTable.load("Sorry :(", "That verification code was not correct.", ingameScreen.getAndroidVerifyEmailTable());
					break;
				}
			}
			ingameScreen.setActiveTable(androidNotificationTable);
		}
	}

	@Override
	public void reset() {
		// Only the flag is cleared. The next readVars sets whichever of email or the failure type
		// its branch needs.
		successful = false;
	}
	
	/**
	 * These ids differ from the resend enum for the same name: ALREADY_VERIFIED is 1 here but 0
	 * there, so the two enums cannot share a decoder.
	 */
	public enum VerifyEmailFailureType {
		INVALID_CODE(0),
		ALREADY_VERIFIED(1),
		EMAIL_ALREADY_TAKEN(2);
		
		public final int id;
		
		private VerifyEmailFailureType(int id){
			this.id = id;
		}
		
		/**
		 * Linear search over the three constants, returning INVALID_CODE when nothing matches.
		 */
		public static final VerifyEmailFailureType forId(int id) {
			for (VerifyEmailFailureType verifyEmailFailureType : values()) {
				if (verifyEmailFailureType.id == id) {
					return verifyEmailFailureType;
				}
			}
			return VerifyEmailFailureType.INVALID_CODE;
		}
	}
}
