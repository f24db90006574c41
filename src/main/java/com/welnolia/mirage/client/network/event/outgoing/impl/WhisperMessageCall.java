/*
 * Outgoing private message to one creature. It sends the text and then the target's id.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;

public class WhisperMessageCall extends AbstractPoolableOutgoingCall {

    private String message;
    private int creatureId;

    public WhisperMessageCall() {
        super(NetworkEvent.EVENT_WHISPER_MESSAGE);
    }

    public WhisperMessageCall load(String message, int creatureId) {
        this.message = message;
        this.creatureId = creatureId;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // The text goes out as modified UTF-8 with a two-byte length prefix, capped at 65535
        // encoded bytes. The creature id follows as a full four-byte int.
        dataOut.writeUTF(this.message);
        dataOut.writeInt(this.creatureId);
    }

    @Override
    public void reset() {

    }
}
