/*
 * A request with no payload. write, read and reset do nothing, so the REQUEST_PLAYER_RESPAWN id
 * given to the Action constructor is all it conveys.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class PlayerRespawnRequest extends Action {
    public PlayerRespawnRequest() {
        super(ActionId.REQUEST_PLAYER_RESPAWN);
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
