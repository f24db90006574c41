/*
 * Outgoing respawn request that has no payload, so only the event header is sent.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;

public class RespawnCall extends AbstractPoolableOutgoingCall {

    public RespawnCall() {
        super(NetworkEvent.EVENT_PLAYER_RESPAWN);
    }

    /**
     * Nothing follows the header, so the message is exactly two bytes.
     */
    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {

    }

    @Override
    public void reset() {

    }
}
