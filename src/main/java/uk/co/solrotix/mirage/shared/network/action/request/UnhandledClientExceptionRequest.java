/*
 * Sends a client stack trace as a single modified UTF-8 string.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
@Getter
public class UnhandledClientExceptionRequest extends Action {
    private String stackTrace;

    public UnhandledClientExceptionRequest() {
        super(ActionId.REQUEST_UNHANDLED_CLIENT_EXCEPTION);
    }

    /**
     * The trace must be non-null before write, since writeUTF throws on null, and its encoded form
     * must fit in 65535 bytes or writeUTF throws UTFDataFormatException.
     */
    public UnhandledClientExceptionRequest build(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeUTF(stackTrace);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        stackTrace = inputStream.readUTF();
    }

    @Override
    public void reset() {
        // An empty string rather than null lets write still send a valid value after reset.
        stackTrace = "";
    }
}
