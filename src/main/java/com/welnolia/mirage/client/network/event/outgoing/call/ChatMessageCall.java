/*
 * Sends a chat line to the server as message id 13 followed by the text in modified UTF-8.
 * writeUTF throws if the encoded text exceeds 65535 bytes.
 */
package com.welnolia.mirage.client.network.event.outgoing.call;

import com.welnolia.mirage.client.network.Connection;

import java.io.DataOutputStream;
import java.io.IOException;

public class ChatMessageCall extends AbstractCall {

    private String message;

    public ChatMessageCall(final String message, final Connection connection) {
        super(13, connection);
        this.message = message;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeUTF(message);
    }
}
