/*
 * Event that carries one zone name string; with stores it and returns the event for chaining, and
 * reset clears it to null.
 */
package events;

import GaldaVio.Event;

import lombok.Getter;

/**
 * The name of the zone the player is in changed.
 */
public class ZoneNameEvent extends Event {

    @Getter
    private String zoneName;

    public ZoneNameEvent with(String zoneName) {
        this.zoneName = zoneName;
        return this;
    }

    @Override
    public void reset() {
        zoneName = null;
    }
}
