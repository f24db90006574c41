/*
 * Holds one line of a chat command reply, its notification type and message. It reads and writes
 * the line as a type id byte followed by a UTF string.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.welnolia.mirage.client.type.ChatNotificationType;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ChatCommandResponse {
	private ChatNotificationType chatNotificationType;
	private String message;
	
	public ChatCommandResponse(DataInputStream dataIn) throws Exception {
		read(dataIn);
	}
	
	public ChatCommandResponse(ChatNotificationType chatNotificationType, String message) {
		this.chatNotificationType = chatNotificationType;
		this.message = message;
	}

	public ChatNotificationType getChatNotificationType() {
		return chatNotificationType;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * read and write use the same order, so write's output has the layout read expects.
	 */
	public void read(DataInputStream dataIn) throws Exception {
		chatNotificationType = ChatNotificationType.forId(dataIn.readByte());
		message = dataIn.readUTF();
	}
	
	public void write(DataOutputStream dataOut) throws Exception {
		// writeByte keeps only the low eight bits of the id.
		dataOut.writeByte(chatNotificationType.id);
		dataOut.writeUTF(message);
	}
}
