/*
 * Carries an ItemDTO and an unequipped flag to UI handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class ItemUnequippedUIEvent extends UIEvent {
    private ItemDTO itemDTO;
    private boolean unequipped;

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public boolean isUnequipped() {
        return unequipped;
    }

    /**
     * Sets both fields on an instance from UIEventPool.getEvent and returns it for chaining into
     * fire().
     */
    public ItemUnequippedUIEvent build(ItemDTO itemDTO, boolean unequipped){
        this.itemDTO = itemDTO;
        this.unequipped = unequipped;

        return this;
    }

    @Override
    public void reset() {
        // Nulled so the pooled event keeps no item alive.
        this.itemDTO = null;
        this.unequipped = false;
    }
}
