/*
 * Event that carries one entity; with stores it and returns the event for chaining, and reset sets
 * it back to null so no earlier entity is left in it.
 */
package events;

import GaldaVio.Event;

import com.badlogic.ashley.core.Entity;

import lombok.Getter;

/**
 * The player's target changed; the entity is null when the target was cleared.
 */
public class TargetChanged extends Event {
    @Getter
    private Entity entity;

    public TargetChanged with(Entity entity) {
        this.entity = entity;
        return this;
    }

    @Override
    public void reset() {
        entity = null;
    }
}
