/*
 * Lists where an item can be held, with forOrdinal mapping ordinals back to constants.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ItemLocation {
	INVENTORY,
	EQUIPPED,
	BANK;
	
	public static final ItemLocation[] forOrdinal = ItemLocation.values();
}
