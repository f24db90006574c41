/*
 * A signal with no payload: the action id passed to the base constructor is the whole message, so
 * write, read and reset have nothing to do.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class PlayerDesynchronizedCommand extends Action {
    public PlayerDesynchronizedCommand() {
        super(ActionId.COMMAND_PLAYER_POSITION_DESYNCHRONISED);
    }

    /**
     * Writes nothing, so the receiver must also read nothing to stay aligned with the stream.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {

    }

    @Override
    public void read(DataInputStream stream) throws IOException {

    }

    @Override
    public void reset() {

    }
}
