/*
 * Outgoing trade cancellation. It reuses the status type declared with the incoming
 * trade-cancelled event, so both directions share one set of ids.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerTradeCancelledEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;

public class TradeCancelledCall extends AbstractPoolableOutgoingCall {

    /**
     * The status type is the one declared as a nested type of the incoming event class.
     */
    private PlayerTradeCancelledEvent.TradeStatusType tradeCancelType;

    public TradeCancelledCall() {
        super(NetworkEvent.EVENT_TRADE_CANCELLED);
    }

    public TradeCancelledCall load(PlayerTradeCancelledEvent.TradeStatusType tradeCancelType) {
        this.tradeCancelType = tradeCancelType;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // One byte after the header carries the status id, truncated to its low eight bits.
        dataOut.writeByte(this.tradeCancelType.getId());
    }

    @Override
    public void reset() {

    }
}
