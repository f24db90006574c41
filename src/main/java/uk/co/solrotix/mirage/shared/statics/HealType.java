/*
 * Names the kinds of healing, each with a display name; forName matches it case-insensitively and
 * falls back to HEALTH for unknown or null input.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum HealType {
	HEALTH("Health"),
	MANA("Mana"),
	POTION_HEALTH("Potion Health"),
	POTION_MANA("Potion Mana"),
	HEALTH_LEECH("Health Leech");
	
	public static final HealType[] forOrdinal = HealType.values();
	
	public final String name;
	
	private HealType(final String name) {
		this.name = name;
	}
	
	public static HealType forName(final String name) {
		for(HealType type : HealType.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return HealType.HEALTH;
	}
}
