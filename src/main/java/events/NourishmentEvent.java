/*
 * Reusable event holding one HealthComponent reference, stored as passed by with, which returns
 * this; reset drops the reference to null.
 */
package events;

import GaldaVio.Event;

import app.grid.HealthComponent;

import lombok.Getter;

/**
 * The player's nourishment changed.
 */
public class NourishmentEvent extends Event {
    @Getter
    private HealthComponent effect;

    public NourishmentEvent with(HealthComponent effect) {
        this.effect = effect;
        return this;
    }

    @Override
    public void reset() {
        effect = null;
    }
}
