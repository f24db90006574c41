/*
 * A request with no payload. write, read and reset all do nothing, so the REQUEST_MENU_PING id
 * passed to the Action constructor is the only thing it carries.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class MenuPingRequest extends Action {

    public MenuPingRequest() {
        super(ActionId.REQUEST_MENU_PING);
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
