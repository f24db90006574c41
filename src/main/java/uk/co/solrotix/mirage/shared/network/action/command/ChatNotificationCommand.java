/*
 * Carries a chat notice with no sender id: a message type, the text and a channel, written and
 * read in that order. The type travels as its ordinal byte and is restored by indexing
 * ChatMessageType.forOrdinal, so reordering that enum changes what a given byte means; the channel
 * uses its id byte and ChatChannel.forId.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;

@ToString
public class ChatNotificationCommand extends Action {

	@Getter private ChatMessageType chatMessageType;
	@Getter private String message;
	@Getter private ChatChannel chatChannel;
	
	public ChatNotificationCommand() {
		super(ActionId.COMMAND_CHAT_NOTIFICATION);
	}
	
	public ChatNotificationCommand build(ChatMessageType chatMessageType, String message, ChatChannel chatChannel) {
		this.chatMessageType = chatMessageType;
		this.message = message;
		this.chatChannel = chatChannel;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeByte(chatMessageType.ordinal());
		// writeUTF throws on a null message and on text over 65535 encoded bytes.
		stream.writeUTF(message);
		stream.writeByte(chatChannel.id);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		chatMessageType = ChatMessageType.forOrdinal[stream.readByte()];
		message = stream.readUTF();
		chatChannel = ChatChannel.forId(stream.readByte());
	}

	@Override
	public void reset() {
		// Defaults are non-null, so a write after reset sends INFO_NOTIFICATION, an empty message
		// and MAP instead of failing.
		chatMessageType = ChatMessageType.INFO_NOTIFICATION;
		message = "";
		chatChannel = ChatChannel.MAP;
	}
}
