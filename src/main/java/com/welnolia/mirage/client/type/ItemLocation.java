/*
 * Item location codes; forId returns INVENTORY for any id other than 1 or 2, so unknown codes are
 * treated as inventory.
 */
package com.welnolia.mirage.client.type;

public enum ItemLocation {
	INVENTORY(0), EQUIPPED(1), BANK(2);

	public int id;

	private ItemLocation(int id) {
		this.id = id;
	}

	public static final ItemLocation forId(int id) {

		for (ItemLocation location : values())
			if (location.id == id)
				return location;
		return INVENTORY;
	}
}
