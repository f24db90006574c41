/*
 * Extends Action with a reply. Each instance creates its Response reflectively and draws a random
 * int key that pairs the reply with the request. send writes the id, the key and the payload; read
 * expects the id already consumed; respond writes the response flag, the same key and the
 * response.
 */
package uk.co.solrotix.mirage.shared.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import lombok.Getter;
import lombok.ToString;

@ToString
public abstract class RespondingAction<T extends Response> extends Action {
    @Getter private final T response;
    @Getter private int responseKey;

    public RespondingAction(ActionId actionId, Class<T> responseClass) throws Exception {
        super(actionId);
        // Reflective creation needs the response class to have an accessible no-argument
        // constructor, which is why this constructor declares Exception.
        response = responseClass.newInstance();
        responseKey = UUID.randomUUID().hashCode();
    }

    @Override
    public void send(DataOutputStream out) throws IOException {
        out.writeShort(this.getActionId().ordinal());
        out.writeInt(responseKey);
        write(out);
        out.flush();
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        // Replaces the locally drawn key with the sender's key, so a later respond echoes the
        // requester's key back.
        responseKey = in.readInt();
        readFields(in);
    }

    public void respond(DataOutputStream out) throws IOException {
        out.writeShort(ActionId.ACTION_RESPONSE_FLAG.ordinal());
        out.writeInt(responseKey);
        response.write(out);
    }

    public abstract void readFields(DataInputStream in) throws IOException;
}
