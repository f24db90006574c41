/*
 * Event that carries one ZoneType value; with stores it and returns the event for chaining, and
 * reset clears it to null.
 */
package events;

import GaldaVio.Event;
import world.zone.ZoneType;

import lombok.Getter;

/**
 * The kind of zone under the player changed.
 */
public class ZoneTypeEvent extends Event {

    @Getter
    private ZoneType zoneType;

    public ZoneTypeEvent with(ZoneType zoneType) {
        this.zoneType = zoneType;
        return this;
    }

    @Override
    public void reset() {
        zoneType = null;
    }
}
