/*
 * Labels loot bag states; forName matches the label case-insensitively, so "contains equipment"
 * finds EQUIPMENT, and falls back to NORMAL for unknown or null names.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum LootBagType {
	LOOTED("Looted"),
	EQUIPMENT("Contains Equipment"),
	NORMAL("Normal Loot");
	
	public static final LootBagType[] forOrdinal = LootBagType.values();
	public final String name;
	
	private LootBagType(final String name) {
		this.name = name;
	}
	
	public static final LootBagType forName(final String name) {
		for(final LootBagType type : LootBagType.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return NORMAL;
	}
}
