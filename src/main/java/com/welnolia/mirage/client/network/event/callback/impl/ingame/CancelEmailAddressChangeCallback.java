/*
 * Sends a request to cancel a pending email address change and shows the outcome in a
 * notification. The request carries nothing beyond the frame header. The reply is a success flag,
 * followed by a failure-type byte only when the request failed. The notification appears only if
 * the loading table is still active, and in both cases it is loaded with the my-account table.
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

public class CancelEmailAddressChangeCallback extends AbstractPoolableCallback {
	private boolean successful;
	
	private CancelEmailChangeFailureType cancelEmailChangeFailureType;

	public CancelEmailAddressChangeCallback() {
		super(NetworkEvent.EVENT_CANCEL_EMAIL_CHANGE, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
		
		if(!successful) {
			// The failure byte follows only on failure. On success, an old failure type stays in
			// the field, but doEvents never reads it then.
			cancelEmailChangeFailureType = CancelEmailChangeFailureType.forId(dataIn.readByte());
		}
	}

	@Override
	protected void doEvents(GameController gameController,
			IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection)
			throws Exception {
		if(ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
			
			if(successful) {
				androidNotificationTable.load("Success", "The email change request has been cancelled.", ingameScreen.getAndroidMyAccountTable());	
			} else {
				// The enum's single constant has a case here, so every decoded failure loads a
				// message.
				switch(cancelEmailChangeFailureType) {
					case NO_ONGOING_EMAIL_CHANGE:
						androidNotificationTable.load("Sorry :(", "There is no on-going email change to cancel.", ingameScreen.getAndroidMyAccountTable());
						break;
				}
			}
			
			// Replaces the loading view with the result.
			ingameScreen.setActiveTable(androidNotificationTable);
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
	}

	@Override
	public void reset() {
		// Only the flag is cleared; readVars overwrites the failure type whenever it will be read.
		successful =false;
	}
	
	public static enum CancelEmailChangeFailureType {
		NO_ONGOING_EMAIL_CHANGE(0);
		
		public final int id;
		
		private CancelEmailChangeFailureType(int id) {
			this.id = id;
		}
		
		/**
		 * Linear lookup by wire id. An unknown id, such as 5, falls back to
		 * NO_ONGOING_EMAIL_CHANGE rather than null, so the switch in doEvents never receives null.
		 */
		public static final CancelEmailChangeFailureType forId(int id) {
			for(CancelEmailChangeFailureType cancelEmailChangeFailureType : CancelEmailChangeFailureType.values()) {
				if(cancelEmailChangeFailureType.id == id) {
					return cancelEmailChangeFailureType;
				}
			}
			
			return NO_ONGOING_EMAIL_CHANGE;
		}
	}
}
