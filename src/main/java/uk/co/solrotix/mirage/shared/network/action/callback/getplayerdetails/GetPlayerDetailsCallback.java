/*
 * Request that asks for one player's details by entity id. build sets the target, write and
 * readFields carry it as a single 4-byte int, and reset puts it back to -1 so a reused instance
 * does not carry the previous target. The reply is decoded as GetPlayerDetailsResponse, the class
 * passed to the superclass constructor.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@Getter
@ToString
public class GetPlayerDetailsCallback extends RespondingAction<GetPlayerDetailsResponse> {
    private int targetEntityId;

    public GetPlayerDetailsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_PLAYER_DETAILS, GetPlayerDetailsResponse.class);
    }

    public GetPlayerDetailsCallback build(int targetEntityId) {
        this.targetEntityId = targetEntityId;
        return this;
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException {
        // Must mirror write exactly: one big-endian 4-byte int and nothing else.
        this.targetEntityId = stream.readInt();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(targetEntityId);
    }

    @Override
    public void reset() {
        this.targetEntityId = -1;
    }
}
