/*
 * Reports whether a hero deletion succeeded, as a single boolean byte written by write and read
 * back by read. reset returns it to false so a reused object starts as a failure.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.deletehero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class DeleteHeroResponse extends Response {

    @Getter
    private boolean successful;

    public DeleteHeroResponse build(boolean successful) {
        this.successful = successful;

        return this;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeBoolean(successful);
    }

    @Override
    public void read(DataInputStream dis) throws IOException {
        this.successful = dis.readBoolean();
    }

    @Override
    public void reset() {
        successful = false;
    }
}
