/*
 * Ranks modifiers from default stat to arbitrary bonus by id and label; both lookups fall back to
 * DEFAULT when nothing matches.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ModifierSignificance {
	DEFAULT(0, "Default Stat"),
	PRIMARY_STAT(1, "Primary Stat"),
	SECONDARY_STAT(2, "Secondary Stat"),
	ELEMENTAL_ENCHANT(3, "Elemental Enchant"),
	ARBITRARY_BONUS(4, "Arbitrary Bonus");
	
	public final int id;
	public final String name;
	
	private ModifierSignificance(final int id, final String name) {
		this.id = id;
		this.name = name;
	}
	
	public static ModifierSignificance forId(final int id) {
		for(final ModifierSignificance type : ModifierSignificance.values())
			if(type.id == id)
				return type;
		return DEFAULT;
	}
	
	/**
	 * Needs the full label ignoring case, such as "primary stat"; "primary" alone falls back to
	 * DEFAULT.
	 */
	public static ModifierSignificance forName(final String name) {
		for(final ModifierSignificance type : ModifierSignificance.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return DEFAULT;
	}
}
