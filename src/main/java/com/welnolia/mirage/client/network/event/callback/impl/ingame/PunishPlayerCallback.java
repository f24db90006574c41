/*
 * Submits a punishment for a hero and reacts to the server's yes/no answer. load fills the request
 * fields. writeVars sends all of them except heroName, which stays local and is reused in
 * doEvents. The reply is one boolean. On success doEvents asks for the hero's violation list for
 * the player details table; on failure it shows a notification that leads back to the criminal
 * record table.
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
import com.welnolia.mirage.client.type.DurationType;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PunishPlayerCallback extends AbstractPoolableCallback {
	
	private int heroId;
	private String heroName;
	private RuleViolationType ruleViolationType;
	private PunishmentType punishmentType;
	private int duration;
	private DurationType durationType;
	private String comment;
	
	/**
	 * Holds the single boolean from the reply; reset leaves it and the request fields as they are,
	 * so load sets them anew for each use.
	 */
	private boolean successful;
	
	public PunishPlayerCallback() {
		super(NetworkEvent.EVENT_PUNISH_PLAYER, true);
	}
	
	public PunishPlayerCallback load(int heroId, String heroName, RuleViolationType ruleViolationType, 
			PunishmentType punishmentType, int duration, DurationType durationType, String comment) {
		this.heroId = heroId;
		this.heroName = heroName;
		this.ruleViolationType = ruleViolationType;
		this.punishmentType = punishmentType;
		this.duration = duration;
		this.durationType = durationType;
		this.comment = comment;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
	}
	
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		// The reply is acted on only while the loading table is still active, so if the user has
		// moved to another table nothing changes.
		if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
			if (successful) {
				connection.getCallback(GetViolationsForPlayerCallback.class).load(heroId, heroName, ingameScreen.getAndroidPlayerDetailsTable()).send();
			} else {
				AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();
				androidNotificationTable.load("Sorry!", "Something went wrong :(", ingameScreen.getAndroidCriminalRecordTable());
				ingameScreen.setActiveTable(androidNotificationTable);
			}
		}
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		// Wire order is int hero id, byte violation type, byte punishment type, int duration, byte
		// duration type, then the UTF comment.
		dataOut.writeInt(heroId);
		dataOut.writeByte(ruleViolationType.id);
		dataOut.writeByte(punishmentType.id);
		dataOut.writeInt(duration);
		dataOut.writeByte(durationType.id);
		// writeUTF prefixes a two-byte length, so a comment whose encoded form exceeds 65535 bytes
		// throws UTFDataFormatException.
		dataOut.writeUTF(comment);
	}
	
	@Override
	public void reset() {

	}

}
