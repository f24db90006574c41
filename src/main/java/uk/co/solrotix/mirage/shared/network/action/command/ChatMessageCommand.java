/*
 * Carries one chat line from a creature: the sender id, the text, the channel and a supporter
 * flag, written and read in that order. The channel goes as its one-byte id and comes back through
 * ChatChannel.forId, so the id and lookup must agree.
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

@ToString
public class ChatMessageCommand extends Action {

	@Getter private int creatureId;
	@Getter private String message;
	@Getter private ChatChannel chatChannel;
	@Getter private boolean supporter;
	
	public ChatMessageCommand() {
		super(ActionId.COMMAND_CHAT_MESSAGE);
	}
	
	public ChatMessageCommand build(int creatureId, String message, ChatChannel chatChannel, boolean supporter) {
		this.creatureId = creatureId;
		this.message = message;
		this.chatChannel = chatChannel;
		this.supporter = supporter;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(creatureId);
		// writeUTF throws on a null message, which build would pass through unchanged.
		stream.writeUTF(message);
		stream.writeByte(chatChannel.id);
		stream.writeBoolean(supporter);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		creatureId = stream.readInt();
		message = stream.readUTF();
		chatChannel = ChatChannel.forId(stream.readByte());
		supporter = stream.readBoolean();
	}

	@Override
	public void reset() {
		// Defaults are non-null (-1 id, empty text, MAP channel), so a command written right after
		// reset does not fail on the message or channel.
		creatureId = -1;
		message = "";
		chatChannel = ChatChannel.MAP;
		supporter = false;
	}
}
