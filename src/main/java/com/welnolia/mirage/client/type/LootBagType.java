/*
 * Loot bag states looked up by id or by the descriptive name, case-insensitively; unmatched input,
 * including a null name, gives NORMAL.
 */
package com.welnolia.mirage.client.type;

public enum LootBagType {
	
	/**
	 * NORMAL has id 2 yet is the fallback, so forId(5) returns NORMAL.
	 */
	LOOTED(0, "Looted"), EQUIPMENT(1, "Contains Equipment"), NORMAL(2, "Normal Loot");

	public int id;
	public String name;

	private LootBagType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public static final LootBagType forId(int id) {
		for (LootBagType type : values())
			if (type.id == id)
				return type;
		return NORMAL;
	}

	public static final LootBagType forName(String name) {
		for (LootBagType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return NORMAL;
	}
}
