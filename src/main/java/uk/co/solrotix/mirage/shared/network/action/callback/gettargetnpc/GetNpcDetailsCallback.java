/*
 * Request that sends a target entity id as one int and expects a GetNpcDetailsResponse. build sets
 * the id, write sends it and readFields reads it back. reset leaves the id unchanged, so an
 * instance reused without build carries its previous target.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

public class GetNpcDetailsCallback extends RespondingAction<GetNpcDetailsResponse> {

    @Override
    public String toString() {
        return "GetNpcDetailsCallback(" +
                "targetEntityId=" + this.getTargetEntityId() +
                ")";
    }

    @Getter
    private int targetEntityId;

    public GetNpcDetailsCallback() throws Exception {
        super(ActionId.CALLBACK_GET_NPC_DETAILS, GetNpcDetailsResponse.class);
    }

    public GetNpcDetailsCallback build(final int targetEntityId) {
        this.targetEntityId = targetEntityId;
        return this;
    }

    @Override
    public void readFields(final DataInputStream dataInputStream) throws IOException {
        // Reads the single int that write puts out, keeping the four-byte message in step.
        this.targetEntityId = dataInputStream.readInt();
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.targetEntityId);
    }

    @Override
    public void reset() {

    }
}
