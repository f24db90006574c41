/*
 * Base class for outgoing messages that are pooled and reused. A subclass fills its fields, then
 * send() hands the object to the connection's sendCall. Later, run() writes the event's ordinal as
 * a short, then the subclass's fields, and flushes. It then returns the object to the factory's
 * pool. init must come before send or run, because both reach the connection through the stored
 * controller.
 */
package com.welnolia.mirage.client.network.event.outgoing;

import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvent;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class AbstractPoolableOutgoingCall implements Pool.Poolable, Runnable {

    private NetworkEvent networkEvent;
    private GameController gameController;
    private DataOutputStream dataOut;

    public AbstractPoolableOutgoingCall(NetworkEvent networkEvent) {
        this.networkEvent = networkEvent;
    }

    public void init(GameController gameController) {
        this.gameController = gameController;
    }

    private void send(DataOutputStream dataOut) {
        // Locking on the stream keeps one call's header and fields together when another call
        // writes to the same stream object at the same time.
        synchronized (dataOut) {
            try {
                // The header is the constant's ordinal, so reordering the NetworkEvent constants
                // changes the bytes sent for every call.
                dataOut.writeShort(this.networkEvent.ordinal());
                this.writeVars(dataOut);

                dataOut.flush();
            } catch (IOException e) {
                // A write failure is only printed, so run still clears the stream and pools the
                // object.
                e.printStackTrace();
            }
        }
    }

    protected abstract void writeVars(DataOutputStream dataOut) throws IOException;

    public void send() {
        //TODO Should maybe return false if conn is closed/closing?
        this.gameController.getConnection().sendCall(this);
    }

    public void setDataOut(DataOutputStream dataOut) {
        this.dataOut = dataOut;
    }

    @Override
    public void run() {
        send(dataOut);
        // The stream is dropped before pooling, so a reused object writes only to whatever stream
        // setDataOut gives it next.
        dataOut = null;
        this.gameController.getConnection().getPooledOutgoingCallFactory().returnToPool(AbstractPoolableOutgoingCall.this);
    }

}
