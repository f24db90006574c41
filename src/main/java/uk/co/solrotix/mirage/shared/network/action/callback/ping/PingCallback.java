/*
 * Ping request identified by ActionId.CALLBACK_PING_PONG and answered by PingResponse. It writes
 * and reads no bytes, and it keeps a send time locally.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.ping;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
@Getter
public class PingCallback extends RespondingAction<PingResponse> {

    /**
     * The send time is transient and never serialized, so it exists only on the sending side:
     * build stores the value given and reset returns it to 0.
     */
    private transient long sendTime;

    public PingCallback() throws Exception {
        super(ActionId.CALLBACK_PING_PONG, PingResponse.class);
    }

    public PingCallback build(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    @Override
    public void reset() {
        this.sendTime = 0;
    }

    @Override
    public void write(DataOutputStream output) throws IOException {
    }

    @Override
    public void readFields(DataInputStream input) throws IOException {
    }
}
