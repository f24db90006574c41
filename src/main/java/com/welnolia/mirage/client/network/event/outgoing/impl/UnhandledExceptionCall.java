/*
 * Outgoing report of a Throwable. load renders the full stack trace to a string at once, and
 * writeVars sends it as one UTF string.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class UnhandledExceptionCall extends AbstractPoolableOutgoingCall {

    private String stackTrace;

    public UnhandledExceptionCall() {
        super(NetworkEvent.EVENT_UNHANDLED_EXCEPTION);
    }

    public UnhandledExceptionCall load(Throwable throwable) {
        final StringWriter writer = new StringWriter();
        // Capturing the trace text here means later changes to the throwable do not affect what is
        // sent.
        throwable.printStackTrace(new PrintWriter(writer));
        this.stackTrace = writer.toString();
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Encoded traces longer than 65535 bytes make writeUTF throw, and the base class only
        // prints that error.
        dataOut.writeUTF(this.stackTrace);
    }

    @Override
    public void reset() {

    }
}
