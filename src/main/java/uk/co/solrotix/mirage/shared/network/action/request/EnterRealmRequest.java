/*
 * Asks to enter the realm with one hero, identified by an int id that travels as four big-endian
 * bytes. reset sets the id to -1.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class EnterRealmRequest extends Action {

    private int heroId;

    public EnterRealmRequest() {
        super(ActionId.REQUEST_ENTER_REALM);
    }

    public EnterRealmRequest build(int heroId) {
        this.heroId = heroId;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // writeInt and readInt keep the full int range, unlike the byte-sized fields in the other
        // requests.
        stream.writeInt(heroId);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.heroId = stream.readInt();
    }

    @Override
    public void reset() {
        this.heroId = -1;
    }
}
