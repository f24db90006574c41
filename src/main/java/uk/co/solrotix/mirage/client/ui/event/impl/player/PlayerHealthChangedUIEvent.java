/*
 * Passes a VitalsComponent and a colour to the UI; build copies the colour's values into the
 * event's own Color, so the caller may reuse theirs.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.player;

import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;

public class PlayerHealthChangedUIEvent extends UIEvent {
    private Color colour = new Color();
    private VitalsComponent vitalsComponent;

    public VitalsComponent getVitalsComponent() {
        return vitalsComponent;
    }

    public Color getColour() {
        return colour;
    }

    public PlayerHealthChangedUIEvent build(VitalsComponent vitalsComponent, Color colour) {
        this.vitalsComponent = vitalsComponent;
        this.colour.set(colour);

        return this;
    }

    /**
     * The colour is not reset; it keeps its last values until the next build overwrites them.
     */
    public void reset() {
        vitalsComponent = null;
    }
}
