/*
 * Reply to a punish request holding only a success flag, written as one boolean byte and read back
 * the same way; reset returns it to false, so a reply that was never filled reports failure.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.punishplayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class PunishPlayerResponse extends Response {
    @Getter
    private boolean successful;

    public PunishPlayerResponse build(final boolean successful) {
        this.successful = successful;
        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeBoolean(successful);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        successful = stream.readBoolean();
    }

    @Override
    public void reset() {
        this.successful = false;
    }
}
