/*
 * Reply to a set-target request consisting of a single success flag, written and read as one
 * boolean, with reset returning it to false.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.settarget;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class SetTargetResponse extends Response {

    @Getter private boolean successful;

    /**
     * Returns this so the flag can be set and the response returned in one expression.
     */
    public SetTargetResponse build(boolean successful) {
        this.successful = successful;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBoolean(successful);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        successful = in.readBoolean();
    }

    @Override
    public void reset() {
        successful = false;
    }

}
