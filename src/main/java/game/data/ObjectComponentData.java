/*
 * An Event carrying one TownBuilding reference, set through a setter that returns this for
 * chaining and cleared to null by reset, with a Lombok-generated getter.
 */
package game.data;

import app.dto.TownBuilding;

import lombok.Getter;

import GaldaVio.Event;

@Getter
public class ObjectComponentData extends Event {

    private TownBuilding value;

    public ObjectComponentData setValue(TownBuilding value) {
        this.value = value;
        return this;
    }

    @Override
    public void reset() {
        value = null;
    }
}
