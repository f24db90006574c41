/*
 * Handles the server's reply to a request for a new email verification code: the request writes no
 * fields of its own, and the reply is a success flag followed either by the address the code went
 * to or by a one-byte failure id. readVars decodes the reply, then doEvents turns it into a
 * notification message. The message replaces the screen only while the loading table is still
 * active. Each message is loaded with the account table as its third argument.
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

public class ResendEmailVerificationCodeCallback extends AbstractPoolableCallback {

	private boolean successful;
	private String email;
	
	private ResendEmailVerificationCodeFailureType resendEmailVerificationCodeFailureType;
	
	public ResendEmailVerificationCodeCallback() {
		super(NetworkEvent.EVENT_RESEND_EMAIL_VERIFICATION_CODE, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The flag decides which of the two payload shapes follows, so it must be read first.
		// Success sets only email and failure sets only the failure type.
		successful = dataIn.readBoolean();
		if (successful) {
			email = dataIn.readUTF();
		} else {
			// readByte returns a signed value that is widened to int for forId. For example, a
			// byte of 1 maps to REQUESTED_TOO_RECENTLY.
			resendEmailVerificationCodeFailureType = ResendEmailVerificationCodeFailureType.forId(dataIn.readByte());
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		// If the player has left the loading table before the reply arrives, the reply is dropped
		// and no notification appears.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
			if (successful) {
				androidNotificationTable.load("Success", "Your code has been sent to " + email + "! Check your spam folder!", ingameScreen.getAndroidMyAccountTable());
			} else {
				// All four constants have a case, and forId never returns null, so each failure
				// shows one of these messages.
				switch (resendEmailVerificationCodeFailureType) {
				case ALREADY_VERIFIED:
					androidNotificationTable.load("Sorry :(", "Your email address is already verified.", ingameScreen.getAndroidMyAccountTable());
					break;
				case REQUESTED_TOO_RECENTLY:
					androidNotificationTable.load("Sorry :(", "You have requested too many codes recently.", ingameScreen.getAndroidMyAccountTable());
					break;
				case NO_EMAIL_SPECIFIED:
					androidNotificationTable.load("Sorry :(", "No email address specified to verify.", ingameScreen.getAndroidMyAccountTable());
					break;
				case ERROR_GENERATING_CODE:
					androidNotificationTable.load("Sorry :(", "There was an error generating the verification code.", ingameScreen.getAndroidMyAccountTable());
					break;
				}
			}
			// Reached on both success and failure, after load has filled in the notification
			// table.
			ingameScreen.setActiveTable(androidNotificationTable);
		}
	}

	@Override
	public void reset() {
		// Only the flag is cleared. The next readVars sets whichever of email or the failure type
		// its branch needs before doEvents reads it.
		successful = false;
	}
	
	/**
	 * Wire ids that the server sends as one byte after a false success flag.
	 */
	public enum ResendEmailVerificationCodeFailureType {
		ALREADY_VERIFIED(0),
		REQUESTED_TOO_RECENTLY(1),
		NO_EMAIL_SPECIFIED(2),
		ERROR_GENERATING_CODE(3);
		
		public final int id;
		
		private ResendEmailVerificationCodeFailureType(int id){
			this.id = id;
		}
		
		/**
		 * Linear search over the four constants. An id matching none of them, such as 7, yields
		 * REQUESTED_TOO_RECENTLY rather than null.
		 */
		public static final ResendEmailVerificationCodeFailureType forId(int id) {
			for (ResendEmailVerificationCodeFailureType resendEmailVerificationCodeFailureType : values()) {
				if (resendEmailVerificationCodeFailureType.id == id) {
					return resendEmailVerificationCodeFailureType;
				}
			}
			return ResendEmailVerificationCodeFailureType.REQUESTED_TOO_RECENTLY;
		}
	}
}
