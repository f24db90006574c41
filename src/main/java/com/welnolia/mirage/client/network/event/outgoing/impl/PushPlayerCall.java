/*
 * Outgoing push of a player. It sends the start tile and the direction, laid out as three single
 * bytes after its own event header.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.type.Direction;

import java.io.DataOutputStream;
import java.io.IOException;

public class PushPlayerCall extends AbstractPoolableOutgoingCall {

    private Direction direction;
    private int fromX;
    private int fromY;

    public PushPlayerCall() {
        super(NetworkEvent.EVENT_PLAYER_PUSH);
    }

    public PushPlayerCall load(int fromX, int fromY, Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Only the low eight bits of each coordinate survive. A fromX of 12 with fromY 7 and
        // direction id 1 gives bytes 12, 7, 1, for five bytes counting the header.
        dataOut.writeByte(this.fromX);
        dataOut.writeByte(this.fromY);
        dataOut.writeByte(this.direction.id);
    }

    @Override
    public void reset() {

    }
}
