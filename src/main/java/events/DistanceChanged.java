/*
 * Reusable event carrying one int distance, set through withValue, which returns this for
 * chaining; reset puts the distance back to 0.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The tile distance from the player to the target changed.
 */
public class DistanceChanged extends Event {
    @Getter
    private int distance;

    public DistanceChanged withValue(int distance) {
        this.distance = distance;
        return this;
    }

    @Override
    public void reset() {
        distance = 0;
    }
}
