package dortaRix;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

/**
 * Whisper to one creature, addressed by its numeric ID.
 */
@ToString
public class WhisperMessageRequest extends Action {
	/**
	 * ID of the recipient creature.
	 * @return recipient creature ID.
	 */
	@Getter
	private int creatureId;

	/**
	 * Message that's whispered to the given creature.
	 * @return whispered message
	 */
	@Getter
	private String message;

	public WhisperMessageRequest() {
		super(MessageKind.REQUEST_WHISPER_MESSAGE);
	}

	@Override
	public void readFrom(ActionInputStream in) throws IOException {
		// Read order, recipient ID then message, must match writeTo exactly.
		creatureId = in.readInt();
		message = in.readUTF();
	}

	@Override
	public void perform() {
		// Resets to -1 and an empty message rather than null, so writeTo after perform still has a
		// message to write.
		creatureId = -1;
		message = "";
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeInt(creatureId);
		out.writeUTF(message);
	}

	/**
	 * Sets the creature ID and message for this request.
	 * @param creatureId ID of the creature to send the message to
	 * @param message message to send
	 * @return "this" object, to allow chaining.
	 */
	public WhisperMessageRequest setCreatureIdAndMessage(int creatureId, String message) {
		this.creatureId = creatureId;
		this.message = message;
		return this;
	}
}
