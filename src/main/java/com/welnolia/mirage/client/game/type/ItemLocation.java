/*
 * Says where an item is held, keyed by id.
 */
package com.welnolia.mirage.client.game.type;

public enum  ItemLocation {
    INVENTORY(0),
    EQUIPPED(1),
    BANK(2);

    public int id;

    private ItemLocation(int id) {
        this.id = id;
    }

    /**
     * Every id other than 1 and 2, including negative ids, maps to INVENTORY.
     */
    public static final ItemLocation forId(int id) {
        for (ItemLocation itemLocation : values()) {
            if (itemLocation.id == id) {
                return itemLocation;
            }
        }

        return INVENTORY;
    }
}
