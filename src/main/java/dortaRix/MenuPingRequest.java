/*
 * Signals a ping from the menu through its message kind alone; readFrom, perform and writeTo are
 * empty, so this class reads and writes no payload bytes.
 */
package dortaRix;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.ToString;

@ToString
public class MenuPingRequest extends Action {

    public MenuPingRequest() {
        super(MessageKind.REQUEST_MENU_PING);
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
