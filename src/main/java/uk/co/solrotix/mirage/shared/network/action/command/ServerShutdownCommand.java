/*
 * Signals a shutdown through its action id COMMAND_SERVER_SHUTDOWN alone. write and read move no
 * bytes and reset has no state to clear, so the id passed to the superclass carries the whole
 * signal.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class ServerShutdownCommand extends Action {

    public ServerShutdownCommand() {
        super(ActionId.COMMAND_SERVER_SHUTDOWN);
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        //No data
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        //No data
    }

    @Override
    public void reset() {
        //No data. no reset.
    }

}
