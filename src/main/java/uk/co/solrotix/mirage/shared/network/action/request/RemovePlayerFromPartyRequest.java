/*
 * Asks for a hero, named by its id, to be taken out of a party. The only payload is that id as a
 * four-byte int.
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
public class RemovePlayerFromPartyRequest extends Action {
    private int heroId;

    public RemovePlayerFromPartyRequest() {
        super(ActionId.REQUEST_REMOVE_PLAYER_FROM_PARTY);
    }

    /**
     * Returns this so that creating and filling the request fit in one expression; it only stores
     * the id, and nothing is sent until write is called.
     */
    public RemovePlayerFromPartyRequest build(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(heroId);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        heroId = inputStream.readInt();
    }

    @Override
    public void reset() {
        heroId = 0;
    }
}
