/*
 * Reusable event with one boolean set through withValue, which returns this for chaining; reset
 * sets it back to false before reuse.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The player gained or lost line of sight to the target.
 */
public class InRangeChanged extends Event {
    @Getter
    private boolean inRange;

    public InRangeChanged withValue(boolean inRange) {
        this.inRange = inRange;
        return this;
    }

    @Override
    public void reset() {
        inRange = false;
    }
}
