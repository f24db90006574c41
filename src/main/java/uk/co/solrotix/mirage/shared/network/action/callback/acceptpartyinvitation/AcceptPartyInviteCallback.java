/*
 * Request to accept a party invitation, answered by an AcceptPartyInviteResponse. Its only payload
 * is the party id, set by build, which returns this for chaining, and sent as one int after the id
 * and key that RespondingAction writes.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class AcceptPartyInviteCallback extends RespondingAction<AcceptPartyInviteResponse> {
    @Getter private int partyId;

    public AcceptPartyInviteCallback() throws Exception {
        super(ActionId.CALLBACK_ACCEPT_PARTY_INVITE, AcceptPartyInviteResponse.class);
    }

    public AcceptPartyInviteCallback build(int partyId){
        this.partyId = partyId;
        return this;
    }

    @Override
    public void reset() {
        // Resets to -1 rather than 0, so a reused instance does not keep the previous party id.
        this.partyId = -1;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        partyId = in.readInt();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(partyId);
    }
}
