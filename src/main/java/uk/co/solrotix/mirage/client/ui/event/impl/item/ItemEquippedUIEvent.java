/*
 * Carries an ItemDTO and an equipped flag to UI handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class ItemEquippedUIEvent extends UIEvent {
    private ItemDTO itemDTO;
    private boolean equipped;

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public boolean isEquipped() {
        return equipped;
    }

    /**
     * Both values overwrite whatever the pooled instance held; returns this for chaining.
     */
    public ItemEquippedUIEvent build(ItemDTO itemDTO, boolean equipped){
        this.itemDTO = itemDTO;
        this.equipped = equipped;

        return this;
    }

    @Override
    public void reset(){
        // Cleared so a pooled instance holds no item reference.
        this.itemDTO = null;
        this.equipped = false;
    }
}
