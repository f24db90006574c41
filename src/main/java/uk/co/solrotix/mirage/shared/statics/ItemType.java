/*
 * Lists item categories, each with a label that toString returns and a sort order used for
 * ordering instead of declaration order.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ItemType {
	ARBITRARY("Arbitrary", 8),
	CURRENCY("Currency", 0),
	POTION("Potion", 2),
	FOOD("Food", 4),
	WEAPON("Weapon", 5),
	ARMOUR("Armour", 6),
	CONSUMABLE("Consumable", 10),
	MATERIAL("Material", 7),
	RUNE("Rune", 3);
	
	public static final ItemType[] forOrdinal = ItemType.values();
	
	private final String label;
	/**
	 * CURRENCY sorts first at 0 and CONSUMABLE last at 10, while ARBITRARY, declared first, sits
	 * at 8; values 1 and 9 are unused.
	 */
	private final int sortOrder;
	
	public int getSortOrder() {
		return sortOrder;
	}
	
	private ItemType(final String label, final int sortOrder) {
		this.label = label;
		this.sortOrder = sortOrder;
	}
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
