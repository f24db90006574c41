/*
 * Response with no payload: write, read and reset do nothing, so it adds no bytes of its own to
 * the reply.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.ping;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class PingResponse extends Response {

    public PingResponse () {

    }

    @Override
    public void write(DataOutputStream output) throws IOException {
    }

    @Override
    public void read(DataInputStream input) throws IOException {
    }

    @Override
    public void reset() {

    }
}
