/*
 * Carries an NPC entity id as a message whose reply is read as GetFerryDataResponse; setNpc fills
 * the fields, writeTo sends the id as one int and readBody reads that same int back.
 */
package ferry;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionInputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetFerryDataCallback extends RespondingAction<GetFerryDataResponse> {

    @Getter private int npcEntityId;
    /**
     * Only setNpc sets this; writeTo never sends it, so an instance filled by readBody leaves it
     * unset.
     */
    @Getter private transient String npcName;

    public GetFerryDataCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_FERRY_DATA, GetFerryDataResponse.class);
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException
    {
        npcEntityId = stream.readInt();
    }

    @Override
    public void writeTo(ActionOutputStream stream) throws IOException
    {
        stream.writeInt(npcEntityId);
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public GetFerryDataCallback setNpc(int entity, String name) {
        this.npcEntityId = entity;
        this.npcName = name;
        return this;
    }

    @Override
    public void perform() {
        this.npcEntityId = 1;
        this.npcName = "";
    }
}
