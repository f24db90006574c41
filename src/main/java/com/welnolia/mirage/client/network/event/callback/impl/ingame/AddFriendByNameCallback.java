/*
 * Asks the server to add a friend by hero name and applies the result to the ingame screen. load
 * stores the name and writeVars sends it as UTF. readVars reads a success flag, followed by a
 * FriendDTO only on success, and doEvents applies the outcome.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.FriendDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidAddFriendTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidCharacterOverviewTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AddFriendByNameCallback extends AbstractPoolableCallback {
	private String heroToAdd;
	
	private boolean successful;
	private FriendDTO addedFriendDTO;

	public AddFriendByNameCallback() {
		super(NetworkEvent.EVENT_ADD_FRIEND_BY_NAME, true);
	}
	
	/**
	 * Must be called before send, since writeVars writes the stored name. Returns this for
	 * chaining.
	 */
	public AddFriendByNameCallback load(String heroToAdd) {
		this.heroToAdd = heroToAdd;
		
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
		
		// The friend data is in the reply only on success, so it is read only then.
		if(successful) {
			addedFriendDTO = new FriendDTO(dataIn);
		}
	}

	@Override
	protected void doEvents(GameController gameController,
			IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection)
			throws Exception {
		if(successful) {
			// The friends list is updated whatever view is currently shown.
			ingameScreen.getAndroidCharacterTable().getFriendsTable().addFriends(addedFriendDTO);
			
			// If the loading table is no longer active, the view is left as it is.
			if(ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
				AndroidCharacterOverviewTable androidCharacterOverviewTable = ingameScreen.getAndroidCharacterTable();

				androidCharacterOverviewTable.setActiveTable(androidCharacterOverviewTable.getFriendsTable());
				ingameScreen.setActiveTable(androidCharacterOverviewTable);
			}
		} else {
			// On failure, the add-friend table is flagged as not found and shown again, but only
			// while the loading table is still active.
			if(ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
				AndroidAddFriendTable androidAddFriendTable = ingameScreen.getAndroidAddFriendTable();
				
				androidAddFriendTable.setFriendNotFound();
				
				ingameScreen.setActiveTable(androidAddFriendTable);
			}
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(heroToAdd);
	}

	@Override
	public void reset() {
		heroToAdd = "";
		
		successful = false;
		addedFriendDTO = null;
	}
}
