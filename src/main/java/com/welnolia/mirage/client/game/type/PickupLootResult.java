/*
 * Maps each loot pickup outcome to a numeric id and back.
 */
package com.welnolia.mirage.client.game.type;

public enum PickupLootResult {

	FAILED(0),
	PARTIALLY_LOOTED(1),
	FULLY_LOOTED(2);

	private int id;

	private PickupLootResult(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Scans the three constants in order; an id with no match, such as 3, returns null.
	 */
	public static PickupLootResult forId(int id) {
		for (PickupLootResult pickupItemResult : PickupLootResult.values()) {
			if (pickupItemResult.getId() == id)
				return pickupItemResult;
		}

		return null;
	}

}
