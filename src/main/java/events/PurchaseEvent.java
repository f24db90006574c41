/*
 * Event that carries one purchase record; with stores it and returns the event so it can be filled
 * and fired in one chain, and reset drops the reference to null.
 */
package events;

import GaldaVio.Event;

import app.dto.GooglePlayStorePurchaseDTO;

import lombok.Getter;

/**
 * A Play Store purchase changed state.
 */
public class PurchaseEvent extends Event {
    @Getter
    private GooglePlayStorePurchaseDTO purchase;

    public PurchaseEvent with(GooglePlayStorePurchaseDTO purchase) {
        this.purchase = purchase;
        return this;
    }

    @Override
    public void reset() {
        purchase = null;
    }
}
