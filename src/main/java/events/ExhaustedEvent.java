/*
 * Reusable event with one flag set through with, which returns this for chaining; reset returns
 * the flag to false before reuse.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The player became exhausted or recovered from it.
 */
public class ExhaustedEvent extends Event {

    @Getter
    private boolean exhausted;

    public ExhaustedEvent with(boolean exhausted) {
        this.exhausted = exhausted;
        return this;
    }

    @Override
    public void reset() {
        exhausted = false;
    }
}
