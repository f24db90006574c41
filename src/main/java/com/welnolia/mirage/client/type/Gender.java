/*
 * Gender constants, each with an id, a display name and a colour, looked up by id or by
 * case-insensitive name; both lookups return null on no match, and a null name also gives null
 * because equalsIgnoreCase(null) is false.
 */
package com.welnolia.mirage.client.type;

import com.badlogic.gdx.graphics.Color;

public enum Gender {

	/**
	 * FEMALE's colour is parsed from a hex string by libGDX Color.valueOf, while the other two
	 * come from ColourLookup.
	 */
	NONE(-1, "None", ColourLookup.WHITE.getColor()), MALE(0, "Male", ColourLookup.LIGHT_BLUE.getColor()), FEMALE(1, "Female", Color.valueOf("e76486"));

	public int id;
	public String name;
	public Color color;

	private Gender(int id, String name, Color color) {
		this.id = id;
		this.name = name;
		this.color = color;
	}
	
	public static final Gender forId(int id) {
		for (Gender gender : values())
			if (gender.id == id)
				return gender;
		return null;
	}

	public static final Gender forName(String name) {
		for (Gender gender : values())
			if (gender.name.equalsIgnoreCase(name))
				return gender;
		return null;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
