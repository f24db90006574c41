/*
 * Reusable event holding one HealthComponent reference, stored as passed by with, which returns
 * this; reset drops the reference to null, so a pooled instance keeps nothing.
 */
package events;

import GaldaVio.Event;

import app.grid.HealthComponent;

import lombok.Getter;

/**
 * The player's mana changed. The vitals hold the current mana in durationTicks and the maximum
 * in intervalTicks.
 */
public class ManaEvent extends Event {
    @Getter
    private HealthComponent effect;

    public ManaEvent with(HealthComponent effect) {
        this.effect = effect;
        return this;
    }

    @Override
    public void reset() {
        effect = null;
    }
}
