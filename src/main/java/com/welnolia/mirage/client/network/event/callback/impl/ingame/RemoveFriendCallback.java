/*
 * Asks the server to drop a hero from the friends list. The request carries only the hero id and
 * the reply has no payload. doEvents uses the id stored by load to update the player details table
 * when it is showing and to remove the entry from the friends table. reset sets the id to -1, so
 * load must come before writeVars.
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
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RemoveFriendCallback extends AbstractPoolableCallback {
	
	private int heroIdToRemove;
	
	public RemoveFriendCallback() {
		super(NetworkEvent.EVENT_REMOVE_FRIEND, true);
	}
	
	public RemoveFriendCallback load(int heroIdToRemove) {
		this.heroIdToRemove = heroIdToRemove;
		return this;
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		
	}
	
	@Override
	protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever compRetriever, Connection connection) throws Exception {
		AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
		// The details table is told only when it is the active table, while the friends table is
		// updated in every case.
		if (ingameScreen.getActiveTable().equals(androidPlayerDetailsTable)) {
			androidPlayerDetailsTable.friendRemovedSuccessfully(heroIdToRemove);
		}
		
		// Update friends table
		ingameScreen.getAndroidCharacterTable().getFriendsTable().removeFriend(heroIdToRemove);
	}
	
	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroIdToRemove);
	}
	
	@Override
	public void reset() {
		heroIdToRemove = -1;
	}

}
