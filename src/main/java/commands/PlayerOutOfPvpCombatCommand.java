/*
 * Sends the COMMAND_PLAYER_OUT_OF_PVP_COMBAT message kind with no payload, so the kind itself is
 * the whole message.
 */
package commands;

import java.io.IOException;

import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

@ToString
public class PlayerOutOfPvpCombatCommand extends Action {
	public PlayerOutOfPvpCombatCommand() {
		super(MessageKind.COMMAND_PLAYER_OUT_OF_PVP_COMBAT);
	}

	/**
	 * All three methods are empty, so the stream is left untouched and there is no state to reset.
	 */
	@Override
	public void readFrom(ActionInputStream in) throws IOException {
	}

	@Override
	public void perform() {
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
	}
}
