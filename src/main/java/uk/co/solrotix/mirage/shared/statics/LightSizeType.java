/*
 * Pairs each light size with a numeric id, a float size and a lookup key. forId and forKey return
 * null when nothing matches, so callers must handle that.
 */
package uk.co.solrotix.mirage.shared.statics;

import uk.co.solrotix.mirage.shared.EngineConstants;

public enum LightSizeType implements EngineConstants {
	SMALL(0, 60.8f, "small"),
	MEDIUM(1, 96.0f, "medium"),
	LARGE(2, 240.0f, "large");
	
	public final int id;
	/**
	 * Sizes grow with the id: SMALL holds 60.8, MEDIUM 96.0 and LARGE 240.0.
	 */
	public final float tileSize;
	public final String key;
	
	private LightSizeType(final int id, final float tileSize, final String key) {
		this.id = id;
		this.tileSize = tileSize;
		this.key = key;
	}
	
	public static LightSizeType forId(final int id) {
		for(final LightSizeType type : LightSizeType.values())
			if(type.id == id)
				return type;
		return null;
	}
	
	/**
	 * Ignores case, so "Medium" finds MEDIUM; a null key matches nothing and returns null.
	 */
	public static LightSizeType forKey(final String key) {
		for(final LightSizeType type : LightSizeType.values())
			if(type.key.equalsIgnoreCase(key))
				return type;
		return null;
	}
}
