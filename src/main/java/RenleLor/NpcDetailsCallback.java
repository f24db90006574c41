/*
 * Defines the request that asks for an NPC's details by entity id, with replies decoded as
 * NpcDetailsResponse. The body is just that id: writeTo sends it as one int and readBody reads it
 * back the same way, so the two must stay symmetric.
 */
package RenleLor;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;

public class NpcDetailsCallback extends RespondingAction<NpcDetailsResponse> {
    @Getter
    private int targetEntityId;

    public NpcDetailsCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_NPC_DETAILS, NpcDetailsResponse.class);
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        targetEntityId = in.readInt();
    }

    /**
     * Returns this so the id can be set in a chained call when building the request.
     */
    public NpcDetailsCallback setTargetEntityId(int targetEntityId) {
        this.targetEntityId = targetEntityId;
        return this;
    }

    @Override
    public void perform() {
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(targetEntityId);
    }

    @Override
    public String toString() {
        return "GetNpcDetailsCallback(targetEntityId=" + getTargetEntityId() + ")";
    }
}
