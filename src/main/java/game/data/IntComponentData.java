/*
 * An Event carrying one int, set through a chaining setter and reset to -1, with a
 * Lombok-generated getter.
 */
package game.data;

import lombok.Getter;

import GaldaVio.Event;

@Getter
public class IntComponentData extends Event {

    private int value;

    public IntComponentData setValue(int value) {
        this.value = value;
        return this;
    }

    @Override
    public void reset() {
        value = -1;
    }
}
