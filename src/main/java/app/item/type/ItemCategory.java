/*
 * Lists item categories, each with a display label and a sort order that is independent of
 * declaration order.
 */
package app.item.type;

import lombok.Getter;

public enum ItemCategory {
    ARBITRARY("Arbitrary", 8),
    CURRENCY("Currency", 0),
    POTION("Potion", 2),
    FOOD("Food", 4),
    WEAPON("Weapon", 5),
    ARMOUR("Armour", 6),
    CONSUMABLE("Consumable", 11),
    MATERIAL("Material", 7),
    RUNE("Rune", 3),
    COLLECTABLE("Collectable", 1);
    
    
    public static final ItemCategory[] VALUES = values();
    
    
    /**
     * Sort key, read through the Lombok getter getOrder(). The values are 0 to 8 and 11, all
     * distinct, so CURRENCY (0) sorts first even though ARBITRARY is declared first.
     */
    @Getter private final int order;
    private final String label;
    
    
    private ItemCategory(String label, int order) {
        this.label = label;
        this.order = order;
    }
    
    
    /**
     * Returns the label, so name() is needed to get the constant name.
     */
    @Override public String toString() {
        return label;
    }
}
