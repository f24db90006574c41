/*
 * Holds the list of typed chat messages sent back for a chat command and serialises it as a short
 * count followed by each message. Each CommandResponseMessage writes its ChatMessageType ordinal
 * as one byte and its text as a UTF string, and the stream constructor rebuilds one through read.
 * Both build and read append to the shared list, so reset must run before an instance is filled
 * again.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.chatcommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;

@ToString
public class ChatCommandResponse extends Response {
	private final @Getter List<CommandResponseMessage> commandResponseMessages = new ArrayList<CommandResponseMessage>();
	
	public static class CommandResponseMessage implements Sendable {
		private @Getter ChatMessageType chatMessageType;
		private @Getter String message;
		
		public CommandResponseMessage() {}
		
		public CommandResponseMessage(DataInputStream ds) throws IOException {
			this.read(ds);
		}
		
		public CommandResponseMessage build(ChatMessageType chatMessageType, String message) {
			this.chatMessageType = chatMessageType;
			this.message = message;
			
			return this;
		}

		@Override
		public void write(DataOutputStream w) throws IOException {
			w.writeByte(this.chatMessageType.ordinal());
			w.writeUTF(this.message);
		}

		@Override
		public void read(DataInputStream input) throws IOException {
			// readByte is signed, so this check rejects any negative byte as well as ordinals past
			// the end of forOrdinal, raising an IOException instead of an array index failure.
			int ordinal = input.readByte();
			
			if (ordinal < 0 || ordinal >= ChatMessageType.forOrdinal.length) {
				throw new IOException("Invalid chat message type: " + ordinal);
			}
			
			this.chatMessageType = ChatMessageType.forOrdinal[ordinal];
			this.message = input.readUTF();
		}
	}
	
	public ChatCommandResponse() {
		super();
	}
	
	public ChatCommandResponse build(List<CommandResponseMessage> commandResponseMessages) {
		this.commandResponseMessages.addAll(commandResponseMessages);
		
		return this;
	}
	
	@Override
	public void write(DataOutputStream dos) throws IOException {
		// The count goes out as a signed short, so the list must hold at most 32767 messages to be
		// read back with the same count.
		dos.writeShort(this.commandResponseMessages.size());
		
		for (int i = 0; i < this.commandResponseMessages.size(); i++) {
			this.commandResponseMessages.get(i).write(dos);
		}
	}
	
	@Override
	public void read(DataInputStream dis) throws IOException {
		int numberOfResponseMessages = dis.readShort();
				
		for (int i = 0; i < numberOfResponseMessages; i++) {
			this.commandResponseMessages.add(new CommandResponseMessage(dis));
		}
	}
	
	@Override
	public void reset() {
		this.commandResponseMessages.clear();
	}
}
