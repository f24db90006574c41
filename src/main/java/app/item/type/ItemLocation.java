/*
 * Lists four item locations, with VALUES caching the values() array.
 */
package app.item.type;

public enum ItemLocation {
    
    INVENTORY,
    EQUIPPED,
    BANK,
    LOOT_BAG;
    
    public static final ItemLocation[] VALUES = values();
}
