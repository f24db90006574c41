/*
 * Names what a level gain applies to, keyed by id; forId scans for a match and returns NONE for
 * any id not listed.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum LevelGainType {
	NONE(-1),
	LEVEL(0),
	MELEE(1),
	DISTANCE(2),
	DEFENCE(3),
	MAGIC(4);
	
	public final int id;
	
	private LevelGainType(final int id) {
		this.id = id;
	}
	
	public static LevelGainType forId(final int id) {
		for(final LevelGainType type : LevelGainType.values())
			if(type.id == id)
				return type;
		return NONE;
	}
}
