/*
 * Request that activates a consumable: activate stores the item and copies its instance id,
 * writeTo sends that id as a single int, and the reply is decoded as ActionCompleteResponse.
 * readBody reads the same single int back, and perform clears both fields, leaving the id at -1.
 */
package actioncomplete;

import app.dto.BaseStats;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Activates a consumable item. Only its id goes on the wire; the item itself stays on the client.
 */
@ToString
public class ActionCompleteCallback extends RespondingAction<ActionCompleteResponse> {
    /**
     * transient keeps the item out of Java serialization; it is only a client-side reference.
     */
    @Getter private transient BaseStats itemDTO;
    @Getter private int consumableId;

    public ActionCompleteCallback() throws Exception {
        super(MessageKind.CALLBACK_ACTIVATE_CONSUMABLE, ActionCompleteResponse.class);
    }

    public ActionCompleteCallback activate(BaseStats itemDTO) {
        this.itemDTO = itemDTO;
        this.consumableId = itemDTO.getInstanceId();
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        consumableId = in.readInt();
    }

    @Override
    public void perform() {
        consumableId = -1;
        itemDTO = null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(consumableId);
    }
}
