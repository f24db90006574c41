/*
 * Outgoing move from a tile toward a direction. load stores the start coordinates and the
 * direction, and writeVars sends three single bytes.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.type.Direction;

import java.io.DataOutputStream;
import java.io.IOException;

public class MoveCall extends AbstractPoolableOutgoingCall {

    private Direction direction;
    private int fromX;
    private int fromY;

    public MoveCall() {
        super(NetworkEvent.EVENT_CREATURE_MOVED);
    }

    public MoveCall load(int fromX, int fromY, Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Each value keeps its low eight bits, in the order x, y, direction id. For example,
        // x=257, y=3 and direction id 2 go out as bytes 1, 3, 2.
        dataOut.writeByte(this.fromX);
        dataOut.writeByte(this.fromY);
        dataOut.writeByte(this.direction.id);
    }

    @Override
    public void reset() {

    }
}
