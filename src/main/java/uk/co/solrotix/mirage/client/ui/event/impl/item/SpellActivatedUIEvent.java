/*
 * Carries the SpellType of an activated spell to UI handlers.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.item;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.statics.SpellType;

public class SpellActivatedUIEvent extends UIEvent {
    private SpellType spellType;

    public SpellType getSpellType(){
        return this.spellType;
    }

    /**
     * The type is null on a pooled instance until build sets it again; returns this for chaining.
     */
    public SpellActivatedUIEvent build(SpellType spellType){
        this.spellType = spellType;
        return this;
    }

    @Override
    public void reset(){
        this.spellType = null;
    }
}
