/*
 * Adds a server chat notification to the chat table and, when neither chat view is showing, flags
 * new messages on the game table using the same channel rule as chat messages. Unlike chat
 * messages there is no ignore check and nothing is drawn in the world.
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
import com.welnolia.mirage.client.type.ChatNotificationType;

import java.io.DataInputStream;

public class ChatNotificationEvent extends AbstractPoolableIncomingEvent {
	
	public String message;
	public ChatNotificationType chatNotificationType;
	public ChatChannel chatChannel;
	
	public ChatNotificationEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_CHAT_NOTIFICATION, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Wire order differs from chat messages: type byte first, then UTF text, then channel
		// byte.
		chatNotificationType = ChatNotificationType.forId(dataIn.readByte());
		message = dataIn.readUTF();
		chatChannel = ChatChannel.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController,IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		ingameScreen.getAndroidChatTable().addNotification(chatChannel, message, chatNotificationType);
	
		//don't print notification on the gameTable if they are viewing it on the current table
		if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatTable()) &&
				!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatroomSelectionTable())) {
			// MAP, whisper, CM and ALL always flag; other channels only if they are the chat
			// table's selected channel.
			if (chatChannel == ChatChannel.MAP || chatChannel == ChatChannel.WHISPER_CHAT ||
					chatChannel == ChatChannel.CM_CHAT ||
					chatChannel == ingameScreen.getAndroidChatTable().getActiveChatChannel() ||
					chatChannel == ChatChannel.ALL) {
				ingameScreen.getAndroidGameTable().newChatMessages();
			}
		}
	}
	
	@Override
	public void reset() {}

}
