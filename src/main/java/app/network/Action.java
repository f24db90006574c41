/*
 * Network message that is also a Runnable task. run() passes the action to its handler if one is
 * set, and writeAction frames the subclass body with a kind code.
 */
package app.network;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public abstract class Action implements Message, Runnable {

	@Getter private final MessageKind actionId;
	@Setter private ActionHandler actionSender;
	
	public Action(MessageKind actionId) {
		this.actionId = actionId;
	}
	
	public void writeAction(ActionOutputStream stream, int protocolSalt) throws IOException {
		// The code is the enum ordinal plus the salt, so ordinal 3 with salt 100 writes 103, and
		// reordering MessageKind shifts every code.
		stream.writeShort(actionId.ordinal() + protocolSalt);
		writeTo(stream);
	}

	public abstract void perform();
	
	@Override
	public void run() {
		if (actionSender != null) {
			actionSender.handleAction(this);
		} else {
			System.out.println("Not sending Action ["+actionId+"] as no ActionSender specified");
		}
	}

}
