/*
 * Carries the hotkey and ItemDTO of a drink, together with current health, mana and capacity
 * values and a cooldown flag, to UI handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

public class ItemDrankUIEvent extends UIEvent {
    private Hotkey hotkey;
    private ItemDTO itemDTO;
    private int currentHealth;
    private int currentMana;
    private float currentCapacity;
    /**
     * Passed through untouched; the event itself starts no cooldown.
     */
    private boolean triggerCooldown;

    public Hotkey getHotkey() {
        return hotkey;
    }

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public int getCurrentMana() {
        return currentMana;
    }

    public float getCurrentCapacity() {
        return this.currentCapacity;
    }

    public boolean isTriggerCooldown() {
        return triggerCooldown;
    }

    /**
     * Stores all six values as given, with no range checks, and returns this for chaining into
     * fire().
     */
    public ItemDrankUIEvent build(Hotkey hotkey, ItemDTO itemDTO, int currentHealth, int currentMana, float currentCapacity, boolean triggerCooldown){
        this.hotkey = hotkey;
        this.itemDTO = itemDTO;
        this.currentHealth = currentHealth;
        this.currentMana = currentMana;
        this.currentCapacity = currentCapacity;
        this.triggerCooldown = triggerCooldown;

        return this;
    }

    @Override
    public void reset(){
        this.itemDTO = null;
        this.currentHealth = 1;
        this.currentMana = 0;
        this.currentCapacity = 0;
        this.triggerCooldown = false;
    }
}
