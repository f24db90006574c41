/*
 * Asks the server to add a friend by hero id and applies the reply to the player details and
 * friends tables. The id given to load is written as an int and kept for doEvents, which tells the
 * details table which hero the result refers to. The reply is a success flag, with a FriendDTO
 * only on success.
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
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AddFriendCallback extends AbstractPoolableCallback {
	private int heroIdToAdd;
	
	private boolean successful;
	private FriendDTO addedFriendDTO;

	public AddFriendCallback() {
		super(NetworkEvent.EVENT_ADD_FRIEND, true);
	}
	
	/**
	 * Returns this for chaining; must be called before send.
	 */
	public AddFriendCallback load(int heroIdToAdd) {
		this.heroIdToAdd = heroIdToAdd;
		
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		successful = dataIn.readBoolean();
		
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
			AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
			
			// The details table is notified only while it is the active table.
			if(ingameScreen.getActiveTable().equals(androidPlayerDetailsTable)) {
				androidPlayerDetailsTable.friendAddedSuccessfully(heroIdToAdd);
			}

			// The friend is added to the friends list even when the details table is not showing.
			ingameScreen.getAndroidCharacterTable().getFriendsTable().addFriends(addedFriendDTO);
		} else {
			// On failure, the details table receives friendRemovedSuccessfully with the same id if
			// it is active, and the friends list is left untouched.
			AndroidPlayerDetailsTable androidPlayerDetailsTable = ingameScreen.getAndroidPlayerDetailsTable();
			
			if(ingameScreen.getActiveTable().equals(androidPlayerDetailsTable)) {
				androidPlayerDetailsTable.friendRemovedSuccessfully(heroIdToAdd);
			}
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroIdToAdd);
	}

	@Override
	public void reset() {
		heroIdToAdd = -1;
		
		successful = false;
		addedFriendDTO = null;
	}
}
