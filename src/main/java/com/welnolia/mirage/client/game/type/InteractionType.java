/*
 * Says what interacting with something opens: nothing, a shop or a bank. Each constant has an id
 * and a label.
 */
package com.welnolia.mirage.client.game.type;

public enum InteractionType {
    NONE(0, "None"),
    SHOP(1, "Shop"),
    BANK(2, "Bank");

    private int id;
    private String label;

    InteractionType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Unknown ids fall back to SHOP, not NONE. forId(9) therefore yields SHOP, and only id 0 gives
     * NONE.
     */
    public static final InteractionType forId(int id) {
        for (InteractionType type : values()) {
            if (type.id == id) {
                return type;
            }
        }

        return SHOP;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the label, such as "Bank", for display.
     */
    @Override
    public String toString() {
        return label;
    }
}
