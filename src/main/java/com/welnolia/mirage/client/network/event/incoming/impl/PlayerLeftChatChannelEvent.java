/*
 * Removes a player from one chat channel's member list after the server reports that they left.
 * readVars reads a 4-byte creature id, then a one-byte channel id mapped through
 * ChatChannel.forId, and doEvents passes both to the chat table. Unlike the join notice, no -1
 * sentinel is checked here, so every id read is forwarded unchanged.
 */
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
import com.welnolia.mirage.client.type.ChatChannel;

import java.io.DataInputStream;

public class PlayerLeftChatChannelEvent extends AbstractPoolableIncomingEvent {
	
	public int creatureId;
	public ChatChannel chatChannel;

	public PlayerLeftChatChannelEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_LEFT_CHAT_CHANNEL, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readInt();
		// The channel byte follows the id directly, and reading them in the other order would
		// misalign the stream.
		this.chatChannel = ChatChannel.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		ingameScreen.getAndroidChatTable().removePlayerFromChatroom(this.chatChannel, this.creatureId);
	}

	@Override
	public void reset() {
		
	}

}
