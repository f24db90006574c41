/*
 * Rejects a party invitation, identified by a party id and a hero id sent as two ints.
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
public class RejectPartyInvitationRequest extends Action {
    private int partyId;
    private int heroId;

    public RejectPartyInvitationRequest() {
        super(ActionId.REQUEST_REJECT_PARTY_INVITE);
    }

    public RejectPartyInvitationRequest build(int partyId, int heroId) {
        this.partyId = partyId;
        this.heroId = heroId;
        return this;
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        // The party id goes first and the hero id second, and read consumes them in the same
        // order, so swapping either side would mix up the two values.
        outputStream.writeInt(partyId);
        outputStream.writeInt(heroId);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        partyId = inputStream.readInt();
        heroId = inputStream.readInt();
    }

    @Override
    public void reset() {
        // Zeroing both fields matches a freshly constructed instance.
        partyId = 0;
        heroId = 0;
    }
}
