/*
 * Empty reply to a friend removal: write and read move no bytes and reset has nothing to clear, so
 * the response has a zero-length body.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.removefriend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class RemoveFriendResponse extends Response {
    public RemoveFriendResponse() {
    }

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
