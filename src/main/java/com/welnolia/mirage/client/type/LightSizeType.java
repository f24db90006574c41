/*
 * Light sizes, each with a tile size and a lowercase key; forId and forKey return null when
 * nothing matches, and forKey compares case-insensitively, so "LARGE" finds LARGE.
 */
package com.welnolia.mirage.client.type;

public enum LightSizeType {

	SMALL(0, 48, "small"), MEDIUM(1, 96, "medium"), LARGE(2, 240, "large");

	public int id;
	public int tileSize;
	public String key;

	private LightSizeType(int id, int tileSize, String key) {
		this.id = id;
		this.tileSize = tileSize;
		this.key = key;
	}

	public static LightSizeType forId(int id) {
		for (LightSizeType type : values())
			if (type.id == id)
				return type;
		return null;
	}

	public static LightSizeType forKey(String key) {
		for (LightSizeType type : values())
			if (type.key.equalsIgnoreCase(key))
				return type;
		return null;
	}

}
