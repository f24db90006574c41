/*
 * Requests shop data for a target and expects a TargetedActionResponse as its reply. forNpc sets
 * the target id and name and returns the callback. Only the id is written, after the response key,
 * while the transient name stays on the client.
 */
package app.network.targeted;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Asks for the goods of the shop keeper with the given entity id. The name stays on the client.
 */
@ToString
public class TargetedActionCallback extends RespondingAction<TargetedActionResponse> {
    @Getter private int targetId;
    @Getter private transient String targetName;

    public TargetedActionCallback() throws Exception {
        super(MessageKind.CALLBACK_GET_SHOP_DATA, TargetedActionResponse.class);
    }

    public TargetedActionCallback forNpc(int targetId, String targetName) {
        this.targetId = targetId;
        this.targetName = targetName;
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // Runs after RespondingAction.readFrom has already read the response key.
        targetId = in.readInt();
    }

    @Override
    public void perform() {
        targetId = 1;
        targetName = null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(targetId);
    }
}
