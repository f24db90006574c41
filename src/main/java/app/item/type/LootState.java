/*
 * Lists three loot states, each with a display label.
 */
package app.item.type;

public enum LootState {
    
    LOOTED("Looted"),
    EQUIPMENT("Contains Equipment"),
    NORMAL("Normal Loot");
    
    public static final LootState[] VALUES = values();
    
    
    /**
     * toString is not overridden, so printing a constant gives its name, not this label.
     */
    public final String label;
    
    LootState(String label) {
        this.label = label;
    }
}
