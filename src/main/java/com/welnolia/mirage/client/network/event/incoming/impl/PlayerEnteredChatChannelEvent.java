/*
 * Adds a player to a chat channel's member list when the server reports that they joined. The
 * payload starts with a creature id. An id of -1 means nothing else follows, so readVars stops
 * there and doEvents does nothing. Otherwise the name is read as a UTF string, and vocation, admin
 * type and channel as single bytes mapped through their enums' forId lookups.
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
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;

public class PlayerEnteredChatChannelEvent extends AbstractPoolableIncomingEvent {
	
	/**
	 * For -1, the other fields keep whatever this instance last held, because reset does not clear
	 * them.
	 */
	public int creatureId;
	public String creatureName;
	public Vocation vocation;
	public AdminType adminType;
	public ChatChannel chatChannel;

	public PlayerEnteredChatChannelEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_PLAYER_ENTERED_CHAT_CHANNEL, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		this.creatureId = dataIn.readInt();
		// The reads must follow the server's field order: name, vocation, admin type, then
		// channel.
		if (this.creatureId != -1) {
			this.creatureName = dataIn.readUTF();
			this.vocation = Vocation.forId(dataIn.readByte());
			this.adminType = AdminType.forId(dataIn.readByte());
			this.chatChannel = ChatChannel.forId(dataIn.readByte());
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever comps, Connection connection) throws Exception {
		
		// Same sentinel check as readVars, since the name and enum fields are not refreshed when
		// the id is -1.
		if (this.creatureId != -1) {
			ingameScreen.getAndroidChatTable().addPlayerToChatroom(this.chatChannel, this.creatureId,
					this.creatureName, this.vocation, this.adminType);
		}
	}

	@Override
	public void reset() {
		
	}

}
