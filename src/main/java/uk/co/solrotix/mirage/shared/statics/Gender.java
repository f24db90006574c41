/*
 * Ties each gender to an id, a display name that toString returns and a libGDX colour; forId and
 * forName return null when nothing matches, and forName ignores case.
 */
package uk.co.solrotix.mirage.shared.statics;

import com.badlogic.gdx.graphics.Color;

public enum Gender {
	NONE(-1, "None", ColourLookup.WHITE.getColor()),
	MALE(0, "Male", ColourLookup.LIGHT_BLUE.getColor()),
	/**
	 * FEMALE's colour is parsed from a hex string, while the other two come from ColourLookup.
	 */
	FEMALE(1, "Female", Color.valueOf("e76486"));
	
	public final int id;
	public final String name;
	public final Color color;
	
	private Gender(final int id, final String name, final Color color) {
		this.id = id;
		this.name = name;
		this.color = color;
	}
	
	public static Gender forId(final int id) {
		for(final Gender gender : Gender.values())
			if(gender.id == id)
				return gender;
		return null;
	}
	
	public static Gender forName(final String name) {
		for(final Gender gender : Gender.values())
			if(gender.name.equalsIgnoreCase(name))
				return gender;
		return null;
	}

	@Override
	public String toString() {
		return name;
	}
}
