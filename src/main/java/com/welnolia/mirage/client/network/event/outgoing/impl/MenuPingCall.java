/*
 * Outgoing ping that carries no fields beyond the event header.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;

public class MenuPingCall extends AbstractPoolableOutgoingCall {

    public MenuPingCall() {
        super(NetworkEvent.EVENT_MENU_PING);
    }

    /**
     * With no payload, the whole message is the two-byte ordinal.
     */
    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {

    }

    @Override
    public void reset() {

    }
}
