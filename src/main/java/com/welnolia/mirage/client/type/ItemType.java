/*
 * Item categories with labels, resolved from ids by forId, which returns ARBITRARY for any id
 * outside 0 to 5.
 */
package com.welnolia.mirage.client.type;

public enum ItemType {
	
	ARBITRARY(0, "Arbitrary"), CURRENCY(1, "Currency"), POTION(2, "Potion"), FOOD(3, "Food"), WEAPON(4, "Weapon"), ARMOUR(5, "Armour");

	private int id;
	private String label;
	
	private ItemType(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public static final ItemType forId(int id) {
		for (ItemType type : values())
			if (type.id == id)
				return type;
		return ARBITRARY;
	}

	public int getId() {
		return id;
	}
	
	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		return label;
	}
	
}
