/*
 * Event that carries one count; setCount stores it and returns the event so it can be fired in one
 * chain, and reset puts it back to zero.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * How many unredeemed Play Store purchases were found on the device.
 */
public class PurchaseCountEvent extends Event {
    @Getter
    private int count;

    public PurchaseCountEvent setCount(int count) {
        this.count = count;
        return this;
    }

    @Override
    public void reset() {
        count = 0;
    }
}
