/*
 * Base for outgoing requests that expect a reply. send first registers the instance in
 * CallbackManager under a random int key. It then writes the event id, the key and the subclass
 * fields under the stream's lock and flushes. Write failures go to connection.connectionIssue
 * instead of being printed.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.AbstractEventHandler;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

public abstract class AbstractCallback extends AbstractEventHandler {

    /**
     * The key is the hash of a random UUID; if two pending callbacks ever share a key, the later
     * one replaces the earlier.
     */
    protected int callbackKey = UUID.randomUUID().hashCode();
    protected int eventId;

    public AbstractCallback(int eventId, GameController gameController) {
        super(eventId, gameController);
        this.eventId = eventId;
    }

    public int getCallbackKey() {
        return callbackKey;
    }

    public void send(DataOutputStream dataOut) {
        CallbackManager.INSTANCE.putCallback(callbackKey, this);
        synchronized (dataOut) {
            try {
                dataOut.writeShort(eventId);
                dataOut.writeInt(callbackKey);
                writeVars(dataOut);
                dataOut.flush();
            } catch (IOException e) {
                connection.connectionIssue(e);
            }
        }
    }

    public void send() {
        connection.send(this);
    }

    protected abstract void writeVars(DataOutputStream dataOut) throws IOException;
}
