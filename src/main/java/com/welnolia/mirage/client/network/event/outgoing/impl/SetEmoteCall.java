/*
 * Outgoing emote. load stores the emote type, and writeVars sends its id as a single byte after
 * the header.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.type.EmoteType;

import java.io.DataOutputStream;
import java.io.IOException;

public class SetEmoteCall extends AbstractPoolableOutgoingCall {

    private EmoteType emoteType;

    public SetEmoteCall() {
        super(NetworkEvent.EVENT_CREATURE_EMOTE);
    }

    public SetEmoteCall load(EmoteType emoteType) {
        this.emoteType = emoteType;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // The id is read at send time from the stored type, and writeByte keeps its low eight
        // bits.
        dataOut.writeByte(this.emoteType.getId());
    }

    @Override
    public void reset() {

    }
}
