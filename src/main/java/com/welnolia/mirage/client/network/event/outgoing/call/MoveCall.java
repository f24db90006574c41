/*
 * Asks the server to move the player one step in a direction from a given tile, encoded as id 10
 * followed by three bytes.
 */
package com.welnolia.mirage.client.network.event.outgoing.call;

import com.welnolia.mirage.client.game.type.Direction;
import com.welnolia.mirage.client.network.Connection;

import java.io.DataOutputStream;
import java.io.IOException;

public class MoveCall extends AbstractCall {

    private int fromX;
    private int fromY;
    private Direction direction;

    public MoveCall(final int fromX, final int fromY, final Direction direction, final Connection connection) {
        super(10, connection);
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
    }

    @Override
    protected void writeVars(final DataOutputStream dataOut) throws IOException {
        // writeByte keeps only the low 8 bits, so a coordinate of 300 goes out as 44; coordinates
        // must fit in one byte.
        dataOut.writeByte(fromX);
        dataOut.writeByte(fromY);
        dataOut.writeByte(direction.id);
    }
}
