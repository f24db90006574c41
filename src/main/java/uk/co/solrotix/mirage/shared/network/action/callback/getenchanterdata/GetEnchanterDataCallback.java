/*
 * Request carrying one NPC entity id, paired with GetEnchanterDataResponse through its action id
 * and response class; write sends the id as a single int and readFields reads it back in the same
 * form.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class GetEnchanterDataCallback extends RespondingAction<GetEnchanterDataResponse> {

    @Getter
    private int npcEntityId;

    public GetEnchanterDataCallback() throws Exception {
        super(ActionId.CALLBACK_GET_ENCHANTER_DATA, GetEnchanterDataResponse.class);
    }

    /**
     * Stores the id and returns this, so construction and build can be chained before sending.
     */
    public GetEnchanterDataCallback build(int npcEntityId) {
        this.npcEntityId = npcEntityId;
        return this;
    }

    @Override
    public void readFields(DataInputStream in) throws IOException {
        this.npcEntityId = in.readInt();
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeInt(this.npcEntityId);
    }

    @Override
    public void reset() {
        this.npcEntityId = 1;
    }

}
