/*
 * Event that carries one entity; withValue stores it and returns the event for chaining, and reset
 * sets it back to null so no earlier entity is left in it.
 */
package events;

import GaldaVio.Event;

import com.badlogic.ashley.core.Entity;

import lombok.Getter;

/**
 * The player's target changed; a null spot means the target was cleared.
 */
public class SpotStatus extends Event {

    @Getter
    private Entity spot;

    public SpotStatus withValue(Entity spot) {
        this.spot = spot;
        return this;
    }

    @Override
    public void reset() {
        spot = null;
    }
}
