/*
 * Requests an email address change and shows the outcome. writeVars sends the new address as UTF.
 * The reply is a boolean, followed by the address the code was sent to on success or a
 * failure-type byte otherwise. doEvents acts only while the loading table is active. It fills the
 * notification table with a message and a table to return to, then makes the notification active.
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

public class RequestEmailAddressChangeCallback extends AbstractPoolableCallback {
	
	private String newEmail;
	private String emailSentTo;
	/**
	 * Filled only by failure replies, just as emailSentTo is filled only by successful ones; reset
	 * clears neither.
	 */
	private RequestEmailAddressChangeFailureType requestEmailAddressFailureType;
	
	private boolean successful;
	
	public RequestEmailAddressChangeCallback() {
		super(NetworkEvent.EVENT_REQUEST_CHANGE_EMAIL_ADDRESS, true);
	}
	
	public RequestEmailAddressChangeCallback load(String newEmail) {
		this.newEmail = newEmail;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
		// For example, true followed by a UTF string stores the address, while false followed by
		// byte 3 yields TAKEN_BY_ANOTHER_ACCOUNT.
		if (successful) {
			emailSentTo = dataIn.readUTF();
		} else {
			requestEmailAddressFailureType = RequestEmailAddressChangeFailureType.forId(dataIn.readByte());
		}
	}
	
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
			
			if (successful) {
				androidNotificationTable.load("Success", "Your code has been sent to " + emailSentTo + "! Check your spam folder!", 
						ingameScreen.getAndroidMyAccountTable());
			} else {
				// Too many recent requests returns the user to the account table; every other
				// failure returns to the change-email table.
				switch (requestEmailAddressFailureType) {
				case ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT:
					androidNotificationTable.load("Sorry :(", "This email address is already associated with this account.", 
							ingameScreen.getAndroidChangeEmailTable());
					break;
				case INVALID_EMAIL_ADDRESS:
					androidNotificationTable.load("Sorry :(", "Please specify a valid email address.", 
							ingameScreen.getAndroidChangeEmailTable());
					break;
				case SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE:
					androidNotificationTable.load("Sorry :(", "Something went wrong performing the change >.<;", 
							ingameScreen.getAndroidChangeEmailTable());
					break;
				case TAKEN_BY_ANOTHER_ACCOUNT:
					androidNotificationTable.load("Sorry :(", "That address is already taken by another account.", 
							ingameScreen.getAndroidChangeEmailTable());
					break;
				case TOO_MANY_CODE_REQUESTS_RECENTLY:
					androidNotificationTable.load("Sorry :(", "You have requested too many email changes recently.",
							ingameScreen.getAndroidMyAccountTable());
					break;
				default:
					break;
				
				}
			}
			
			// Runs after whichever branch was taken, so the notification table becomes active for
			// every reply that arrives while loading.
			ingameScreen.setActiveTable(androidNotificationTable);
		}
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(newEmail);
	}
	
	@Override
	public void reset() {
		// Only the success flag is cleared; the failure type and the address strings keep their
		// last values until overwritten.
		successful = false;
	}
	
	public static enum RequestEmailAddressChangeFailureType {
		INVALID_EMAIL_ADDRESS(0),
		ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT(1),
		TOO_MANY_CODE_REQUESTS_RECENTLY(2),
		TAKEN_BY_ANOTHER_ACCOUNT(3),
		SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE(4);
		
		public final int id;
		
		private RequestEmailAddressChangeFailureType(int id) {
			this.id = id;
		}
		
		/**
		 * Unlike a plain lookup, an unknown id falls back to INVALID_EMAIL_ADDRESS, so the switch
		 * in doEvents never receives null; for example, byte 9 shows the invalid-address message.
		 */
		public static final RequestEmailAddressChangeFailureType forId(int id) {
			for (RequestEmailAddressChangeFailureType type : RequestEmailAddressChangeFailureType.values()) {
				if (type.id == id) {
					return type;
				}
			}
			return RequestEmailAddressChangeFailureType.INVALID_EMAIL_ADDRESS;
		}
	}

}
