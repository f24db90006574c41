/*
 * Hit outcome kinds keyed by id; forId returns null for any id outside 0 to 6, so callers must
 * check the result for null.
 */
package com.welnolia.mirage.client.type;

public enum HitType {
	
	HIT(0), BLOCK(1), MISS(2), REDUCED_HIT(3), CRIT(4), AOE(5), AOE_CRIT(6);

	private int id;
	
	private HitType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static HitType forId(int id) {
		for (HitType type : values())
			if (type.id == id)
				return type;
		return null;
	}
	
}
