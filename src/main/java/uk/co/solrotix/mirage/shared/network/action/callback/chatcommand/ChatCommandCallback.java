/*
 * Carries a chat command string as a responding action under CALLBACK_CHAT_COMMAND, with replies
 * typed as ChatCommandResponse; build sets the command, write sends it and readFields restores it.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.chatcommand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class ChatCommandCallback extends RespondingAction<ChatCommandResponse> {
	private @Getter String command;
	
	public ChatCommandCallback() throws Exception {
		super(ActionId.CALLBACK_CHAT_COMMAND, ChatCommandResponse.class);
	}
	
	public ChatCommandCallback build(String command) {
		this.command = command;
		
		return this;
	}

	@Override
	public void readFields(DataInputStream input) throws IOException {
		// Reads back the single modified-UTF string that write sends, so the two methods must stay
		// in step.
		this.command = input.readUTF();
	}

	@Override
	public void write(DataOutputStream w) throws IOException {
		w.writeUTF(this.command);
	}

	@Override
	public void reset() {
		// Resets to an empty string rather than null, so a write after reset sends an empty
		// command instead of failing inside writeUTF.
		this.command = "";
	}
}
