/*
 * Sends a chat command to the server and prints each line of the reply into the chat view. The
 * reply is a short count followed by that many responses, each a notification-type byte and a UTF
 * message. The responses are collected into a list that reset empties between pooled uses.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ChatNotificationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ChatCommandCallback extends AbstractPoolableCallback {
	private String command;
	
	private Array<ChatCommandResponse> commandResponses;
	
	public ChatCommandCallback() {
		super(NetworkEvent.EVENT_CHAT_COMMAND, true);
		
		// Created once per instance and reused across pooled uses, which is why reset must clear
		// it.
		commandResponses = new Array<ChatCommandResponse>();
	}
	
	public ChatCommandCallback load(String command) {
		this.command = command;
		
		return this;
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Read as a signed short, so a negative count makes the loop do nothing.
		int numberOfResponses = dataIn.readShort();
		
		for(int i=0; i<numberOfResponses; i++) {
			// Arguments evaluate left to right, matching the wire order of type byte then message,
			// the same layout ChatCommandResponse.read uses.
			commandResponses.add(new ChatCommandResponse(ChatNotificationType.forId(dataIn.readByte()), dataIn.readUTF()));
		}
	}

	@Override
	protected void doEvents(GameController gameController,
			IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection)
			throws Exception {
		// The channel is read once, so every response lands in the channel that was active when
		// handling started.
		ChatChannel chatChannel = ingameScreen.getAndroidChatTable().getActiveChatChannel();
		
		for(ChatCommandResponse chatCommandResponse : commandResponses) {
			ingameScreen.getAndroidChatTable().addNotification(chatChannel, chatCommandResponse.getMessage(), chatCommandResponse.getChatNotificationType());
		}
	}

	@Override
	protected void writeVars(DataOutputStream dataOut) throws IOException {
		dataOut.writeUTF(command);
	}

	@Override
	public void reset() {
		// Without this, the previous command's responses would stay in the list and be shown again
		// with the next reply.
		commandResponses.clear();
	}
}
