package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class FriendWentOfflineCommand extends Action {

	//#region Components
	@Getter
	private int friendHeroId;
	//#endregion

	public FriendWentOfflineCommand() {
		super(MessageKind.COMMAND_FRIEND_WENT_OFFLINE);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		// This int is the whole payload, so read and writeTo must stay symmetric.
		this.friendHeroId = b.readInt();
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		// Reset uses -1 as the no-friend marker. If writeTo runs before the next read, it sends
		// that value as is.
		this.friendHeroId = -1;
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(this.friendHeroId);
	}

}
