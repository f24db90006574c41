/*
 * Ping request of kind CALLBACK_PING_PONG that carries no payload in either direction and names
 * PingResponse as its reply type.
 */
package network.ping;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Ping callback; the send time is kept locally and not serialized.
 */
@ToString
public class PingCallback extends RespondingAction<PingResponse> {

    @Getter
    private transient long sendTime;

    public PingCallback() throws Exception {
        super(MessageKind.CALLBACK_PING_PONG, PingResponse.class);
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {

    }

    /**
     * Returns this so the time can be set while chaining at creation.
     */
    public PingCallback setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {

    }

    @Override
    public void perform() {
        // Clears the recorded send time once the action is performed.
        sendTime = 0;
    }
}
