/*
 * Reusable event with one flag set through with, which returns this for chaining; reset returns
 * the flag to false before the event is reused.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * Whether the player is intoxicated at all.
 */
public class IntoxicationEvent extends Event {

    @Getter
    private boolean intoxicated;

    public IntoxicationEvent with(boolean intoxicated) {
        this.intoxicated = intoxicated;
        return this;
    }

    @Override
    public void reset() {
        intoxicated = false;
    }
}
