/*
 * Carries the hotkey, ItemDTO, current capacity and a cooldown flag of a rune event to UI
 * handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

public class RuneFiredUIEvent extends UIEvent {
    private Hotkey hotkey;
    private ItemDTO itemDTO;
    private float currentCapacity;
    private boolean triggerCooldown;

    public Hotkey getHotkey() {
        return hotkey;
    }

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public float getCurrentCapacity() {
        return this.currentCapacity;
    }

    public boolean isTriggerCooldown() {
        return triggerCooldown;
    }

    /**
     * Overwrites all four fields and returns this; it does not fire, so the caller must still call
     * fire() once.
     */
    public RuneFiredUIEvent build(Hotkey hotkey, ItemDTO itemDTO, float currentCapacity, boolean triggerCooldown){
        this.hotkey = hotkey;
        this.itemDTO = itemDTO;
        this.currentCapacity = currentCapacity;
        this.triggerCooldown = triggerCooldown;

        return this;
    }

    @Override
    public void reset(){
        this.itemDTO = null;
        this.currentCapacity = 1;
        this.currentCapacity = 0;
        this.triggerCooldown = false;
    }
}
