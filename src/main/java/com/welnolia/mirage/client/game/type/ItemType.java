/*
 * Lists item categories, each with an id and a display label. forId falls back to ARBITRARY.
 */
package com.welnolia.mirage.client.game.type;

public enum ItemType {
    ARBITRARY(0, "Arbitrary"),
    CURRENCY(1, "Currency"),
    POTION(2, "Potion"),
    FOOD(3, "Food"),
    WEAPON(4, "Weapon"),
    ARMOUR(5, "Armour");

    private int id;
    private String label;

    ItemType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * An unknown id such as 6 gives ARBITRARY, so an item the code does not recognise gets the
     * generic category rather than null.
     */
    public static final ItemType forId(int id) {
        for (ItemType gender : values()) {
            if (gender.id == id) {
                return gender;
            }
        }

        return ARBITRARY;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the label, such as "Armour", for display.
     */
    @Override
    public String toString() {
        return label;
    }
}
