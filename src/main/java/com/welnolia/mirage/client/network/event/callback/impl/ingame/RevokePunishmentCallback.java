/*
 * Sends a request to revoke a recorded rule violation together with a comment. When the server
 * reports success, it re-requests the player's violation list. load stores the violation id and
 * comment to be written, plus a hero id and name. The hero id and name are not written by this
 * request; they are kept for the follow-up request. readVars takes a single success flag, and
 * doEvents acts only while the loading table is active.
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

public class RevokePunishmentCallback extends AbstractPoolableCallback {

	private int ruleViolationId;
	private String comment;
	
	private boolean successful;
	
	private int heroId;
	private String heroName;
	
	public RevokePunishmentCallback() {
		super(NetworkEvent.EVENT_REVOKE_PUNISHMENT, true);
	}
	
	/**
	 * Returns this so calls can be chained, in the same way doEvents chains send() onto the
	 * callback it fetches.
	 */
	public RevokePunishmentCallback load(int ruleViolationId, String comment, int heroId, String heroName) {
		this.ruleViolationId = ruleViolationId;
		this.comment = comment;
		this.heroId = heroId;
		this.heroName = heroName;
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(ruleViolationId);
		// writeUTF uses a two-byte length prefix, so a comment whose modified UTF-8 form exceeds
		// 65535 bytes throws UTFDataFormatException here.
		dataOut.writeUTF(comment);
	}

	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection networkConnection) throws Exception {
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			if (successful) {
				// On success the violation list is re-requested through a callback taken from the
				// connection, with the player details table passed in. This method leaves the
				// active table unchanged on success.
				GetViolationsForPlayerCallback getViolationsForPlayerCallback = networkConnection.getCallback(GetViolationsForPlayerCallback.class);
				getViolationsForPlayerCallback.load(heroId, heroName, 
						ingameScreen.getAndroidPlayerDetailsTable()).send();
			} else {
				AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
				// The reply carries no failure reason, so one generic message is shown, loaded
				// with the criminal record table as its third argument.
				androidNotificationTable.load("Sorry!", "Something went wrong :(", ingameScreen.getAndroidCriminalRecordTable());
				ingameScreen.setActiveTable(androidNotificationTable);
			}
		}
	}

	@Override
	public void reset() {}
}
