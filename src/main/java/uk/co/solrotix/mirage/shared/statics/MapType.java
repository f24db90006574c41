/*
 * Tags maps as normal, town, pvp or arena by id and lowercase name; forId and forName both fall
 * back to NORMAL, so a bad id or name silently becomes a normal map.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum MapType {
	NORMAL(0, "normal"),
	TOWN(1, "town"),
	PVP(2, "pvp"),
	ARENA(3, "arena");
	
	public final int id;
	public final String name;
	
	private MapType(final int id, final String name) {
		this.id = id;
		this.name = name;
	}
	
	public static MapType forId(final int id) {
		for(final MapType type : MapType.values())
			if(type.id == id)
				return type;
		return NORMAL;
	}
	
	public static MapType forName(final String name) {
		for(final MapType type : MapType.values())
			if(type.name.equalsIgnoreCase(name))
				return type;
		return NORMAL;
	}
}
