/*
 * Carries one ItemDTO to UI handlers; reset nulls it before the instance is pooled.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class AmmunitionItemChangedUIEvent extends UIEvent {
    private ItemDTO itemDTO;

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    /**
     * Returns this so the call can chain into fire().
     */
    public AmmunitionItemChangedUIEvent build(ItemDTO itemDTO){
        this.itemDTO = itemDTO;
        return this;
    }

    @Override
    public void reset(){
        this.itemDTO = null;
    }
}
