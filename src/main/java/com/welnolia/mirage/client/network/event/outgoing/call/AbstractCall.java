/*
 * Base for outgoing messages that expect no reply. Each message is framed as a short message id
 * followed by the subclass fields from writeVars, then flushed. send() hands the call to the
 * Connection, and send(DataOutputStream) does the actual writing.
 */
package com.welnolia.mirage.client.network.event.outgoing.call;

import com.welnolia.mirage.client.network.Connection;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractCall {

    protected int messageId;
    protected Connection connection;

    public AbstractCall(final int messageId, final Connection connection) {
        this.messageId = messageId;
        this.connection = connection;
    }

    public void send(DataOutputStream dataOut) {
        // Locking on the stream keeps the id and body of one call together when several threads
        // write to it.
        synchronized (dataOut) {
            try {
                // writeShort keeps only the low 16 bits of the int id.
                dataOut.writeShort(messageId);
                writeVars(dataOut);
                dataOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void send() {
        connection.send(this);
    }

    protected abstract void writeVars(DataOutputStream dataOut) throws IOException;
}
