package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

/**
 * Processes the {@link NetworkEvent#EVENT_FRIEND_CAME_ONLINE} event
 *
 */
public class FriendCameOnlineEvent extends AbstractPoolableIncomingEvent {
	//Instance vars
	public int friendHeroId;
	
	/**
	 * Constructor
	 * 
	 * @param gameController
	 */
	public FriendCameOnlineEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		// Reuses the same pooled event shape as FriendWentOfflineEvent, with a single hero id.
		super(NetworkEvent.EVENT_FRIEND_CAME_ONLINE, gameController, eventFactory, true);
	}
	
	/**
	 * Fill vars with data using a {@link DataInputStream}
	 * 	
	 * @param dataIn
	 * @throws Exception
	 */
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Payload is a single 4-byte hero id, overwritten on every reuse of a pooled instance.
		this.friendHeroId = dataIn.readInt();
	}

	/**
     * Process the event buffer
     * 	
     * @param gameController
     * @param ingameEngine
     * @param assetController
     * @param ingameScreen
     * @param componentRetriever
     * @throws Exception
     */
	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine,
			AssetController assetController, IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection) throws Exception {
		// Only the flag passed to setFriendOnline differs from FriendWentOfflineEvent, which
		// passes false.
		ingameScreen.getAndroidCharacterTable().getFriendsTable().setFriendOnline(this.friendHeroId, true);
	}

	/**
	 * reset() can stay empty because readVars overwrites the only field before every use.
	 */
	@Override
	public void reset() {
		
	}
}
