/*
 * Tags maps as outdoors, house or dungeon by id and lowercase name, with both lookups falling back
 * to OUTDOORS.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum MapEnvironmentType {
	OUTDOORS(0, "world"),
	HOUSE(1, "house"),
	DUNGEON(2, "dungeon");
	
	public final int id;
	public final String name;
	
	private MapEnvironmentType(final int id, final String name) {
		this.id = id;
		this.name = name;
	}
	
	public static MapEnvironmentType forId(final int id) {
		for(final MapEnvironmentType type : MapEnvironmentType.values())
			if(type.id == id)
				return type;
		return OUTDOORS;
	}
	
	/**
	 * OUTDOORS is named "world", so "world" matches it directly, while "outdoors" matches nothing
	 * and reaches OUTDOORS only through the fallback.
	 */
	public static MapEnvironmentType forName(final String name) {
		for(final MapEnvironmentType type : MapEnvironmentType.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return OUTDOORS;
	}
}
