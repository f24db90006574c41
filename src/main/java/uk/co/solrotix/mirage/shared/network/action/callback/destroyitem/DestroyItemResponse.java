/*
 * Reports whether an item was destroyed and, on success, the resulting capacity value. A boolean
 * byte always comes first, and the float follows only when that boolean is true.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.destroyitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class DestroyItemResponse extends Response {

    @Getter
    private boolean successful;

    @Getter
    private float currentCap;

    public DestroyItemResponse build(boolean successful) {
        // Failure case: capacity defaults to 0, and write then leaves it off the stream.
        return build(successful, 0f);
    }

    public DestroyItemResponse build(boolean successful, float currentCap) {
        this.successful = successful;
        this.currentCap = currentCap;

        return this;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeBoolean(successful);
        if (successful) {
            dos.writeFloat(currentCap);
        }
    }

    @Override
    public void read(DataInputStream dis) throws IOException {
        successful = dis.readBoolean();
        // On failure nothing more is read, so currentCap keeps its prior value, which is 0 after
        // reset.
        if (successful) {
            currentCap = dis.readFloat();
        }
    }

    @Override
    public void reset() {
        successful = false;
        currentCap = 0;
    }
}
