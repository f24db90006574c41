/*
 * Sends a new password to the server and reports the result in a notification. load stores the
 * password and writeVars writes it as UTF. readVars reads a success flag plus, on failure, a byte
 * naming the reason. doEvents shows a message only while the loading table is active: success
 * loads the my-account table, and each failure reason loads the change-password table instead.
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

public class ChangePasswordCallback extends AbstractPoolableCallback {
	private String newPassword;
	
	private boolean successful;
	
	private ChangePasswordFailureType changePasswordFailureType;

	public ChangePasswordCallback() {
		super(NetworkEvent.EVENT_CHANGE_PASSWORD, true);
	}
	
	/**
	 * Must be called before send, since writeVars writes the stored value.
	 */
	public ChangePasswordCallback load(String newPassword) {
		this.newPassword = newPassword;
		
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
		
		if(!successful) {
			// The reason byte is present in the reply only on failure.
			changePasswordFailureType = ChangePasswordFailureType.forId(dataIn.readByte());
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
				androidNotificationTable.load("Success", "Your password has been changed :)", ingameScreen.getAndroidMyAccountTable());	
			} else {
				// All four constants have a case, so every decoded reason loads a message.
				switch(changePasswordFailureType) {
					case PASSWORD_TOO_SHORT:
						androidNotificationTable.load("Sorry :(", "Your new password is too short.", ingameScreen.getAndroidChangePasswordTable());
						break;
					case PASSWORD_TOO_LONG:
						androidNotificationTable.load("Sorry :(", "Your new password is too long.", ingameScreen.getAndroidChangePasswordTable());
						break;
					case PASSWORD_SAME_AS_EXISTING:
						androidNotificationTable.load("Sorry :(", "Your new password must be different to your current one.", ingameScreen.getAndroidChangePasswordTable());
						break;
					case SOMETHING_WENT_WRONG_SETTING_IT:
						androidNotificationTable.load("Sorry :(", "Something went wrong while saving your new password :S", ingameScreen.getAndroidChangePasswordTable());
						break;
				}
			}
			
			ingameScreen.setActiveTable(androidNotificationTable);
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(newPassword);
	}

	@Override
	public void reset() {
		// Only the flag is cleared; load and readVars overwrite the other fields before they are
		// next used.
		successful = false;
	}
	
	public static enum ChangePasswordFailureType {
		/**
		 * The ids are the values the server sends in the failure byte.
		 */
		PASSWORD_TOO_SHORT(0),
		PASSWORD_TOO_LONG(1),
		PASSWORD_SAME_AS_EXISTING(2),
		SOMETHING_WENT_WRONG_SETTING_IT(3);
		
		public final int id;
		
		private ChangePasswordFailureType(int id) {
			this.id = id;
		}
		
		/**
		 * Maps a wire id back to a reason; for example, 2 gives PASSWORD_SAME_AS_EXISTING. An id
		 * outside 0 to 3, such as 9, falls back to PASSWORD_TOO_SHORT, so the user sees the
		 * too-short message.
		 */
		public static final ChangePasswordFailureType forId(int id) {
			for(ChangePasswordFailureType changePasswordFailureType : ChangePasswordFailureType.values()) {
				if(changePasswordFailureType.id == id) {
					return changePasswordFailureType;
				}
			}
			
			return PASSWORD_TOO_SHORT;
		}
	}
}
