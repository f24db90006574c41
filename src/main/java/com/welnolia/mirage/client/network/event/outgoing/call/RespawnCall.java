/*
 * Requests a respawn from the server. The message is id 26 alone, because writeVars writes nothing
 * after the id.
 */
package com.welnolia.mirage.client.network.event.outgoing.call;

import com.welnolia.mirage.client.network.Connection;

import java.io.DataOutputStream;
import java.io.IOException;

public class RespawnCall extends AbstractCall {

    public RespawnCall(Connection connection) {
        super(26, connection);
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {

    }
}
