package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.ToString;

/**
 * A shutdown notice carries no payload. The message kind given to the constructor is the whole
 * message, so read, perform and writeTo are all empty.
 */
@ToString
public class ServerShutdownCommand extends Action {

	public ServerShutdownCommand() {
		super(MessageKind.COMMAND_SERVER_SHUTDOWN);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
      // Nothing to read
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
      // Nothing to do
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
      // Nothing to write
	}

}
