/*
 * Hands a VitalsComponent to the UI by reference, not a copy. build stores it and returns this
 * object for chaining; reset nulls it so getVitalsComponent returns null until rebuilt.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.player;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;

public class PlayerManaChangedUIEvent extends UIEvent {
    private VitalsComponent vitalsComponent;

    public VitalsComponent getVitalsComponent() {
        return vitalsComponent;
    }

    public PlayerManaChangedUIEvent build(VitalsComponent vitalsComponent) {
        this.vitalsComponent = vitalsComponent;

        return this;
    }

    public void reset() {
        vitalsComponent = null;
    }
}
