/*
 * Plain ping with no payload: the constructor only sets REQUEST_PING as the kind, and readFrom,
 * perform and writeTo are empty, so no bytes are read or written here.
 */
package dortaRix;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.ToString;

@ToString
public class PingRequest extends Action {

    public PingRequest() {
        super(MessageKind.REQUEST_PING);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {

    }

    @Override
    public void perform() {

    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {

    }
}
