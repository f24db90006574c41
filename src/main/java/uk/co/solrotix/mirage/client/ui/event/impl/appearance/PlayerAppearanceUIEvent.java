/*
 * Carries the player's appearance component to UI handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.appearance;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;

public class PlayerAppearanceUIEvent extends UIEvent {
    private CreatureAppearanceComponent creatureAppearanceComponent;

    public CreatureAppearanceComponent getCreatureAppearanceComponent() {
        return creatureAppearanceComponent;
    }

    /**
     * The component is stored by reference, not copied, so handlers see later changes made to it.
     */
    public PlayerAppearanceUIEvent build(CreatureAppearanceComponent creatureAppearanceComponent){
        this.creatureAppearanceComponent = creatureAppearanceComponent;
        return this;
    }

    @Override
    public void reset() {
        // Nulled so the pooled event no longer references the component.
        this.creatureAppearanceComponent = null;
    }
}
