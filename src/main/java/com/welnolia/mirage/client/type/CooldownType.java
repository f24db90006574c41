/*
 * Cooldown kinds, each with an id and a period; POTION has period 5 and the others 0.
 */
package com.welnolia.mirage.client.type;

public enum CooldownType {
	NONE(0, 0),
	POTION(0, 5),
	FOOD(1, 0),
	;

	public int id;
	public float period;

	private CooldownType(int id, float period) {
		this.id = id;
		this.period = period;
	}

	/**
	 * NONE shares id 0 with POTION, so skipping NONE makes forId(0) return POTION; unmatched ids
	 * return NONE.
	 */
	public static final CooldownType forId(int id) {
		for (CooldownType type : values()) {
			if (type != NONE && type.id == id) {
				return type;
			}
		}
		return NONE;
	}

}
