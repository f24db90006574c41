/*
 * Significance levels for modifiers, each with a display name; forId and forName fall back to
 * DEFAULT, and forName needs the full name, so forName("primary stat") gives PRIMARY_STAT but
 * forName("primary") gives DEFAULT.
 */
package com.welnolia.mirage.client.type;

public enum ModifierSignificance {
	
	DEFAULT(0, "Default Stat"), PRIMARY_STAT(1, "Primary Stat"), SECONDARY_STAT(2, "Secondary Stat"), ELEMENTAL_ENCHANT(3, "Elemental Enchant");

	public int id;
	public String name;

	private ModifierSignificance(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final ModifierSignificance forId(int id) {
		for (ModifierSignificance type : values())
			if (type.id == id)
				return type;
		return DEFAULT;
	}

	public static final ModifierSignificance forName(String name) {
		for (ModifierSignificance type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return DEFAULT;
	}
}
