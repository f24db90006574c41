/*
 * High score categories looked up by id or case-insensitive name, defaulting to LEVEL when none
 * match.
 */
package com.welnolia.mirage.client.type;

public enum HighScoresType {

	/**
	 * MAGIC is 3 and DEFENSE is 4 here, the reverse of LevelGainType, so ids cannot pass between
	 * the two enums unchanged; forName("Defense") gives LEVEL because the label is "Defence".
	 */
	LEVEL(0, "Level"), MELEE(1, "Melee"), DISTANCE(2, "Distance"), MAGIC(3, "Magic"), DEFENSE(4, "Defence");

	public int id;
	public String name;

	private HighScoresType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static final HighScoresType forId(int id) {
		for (HighScoresType type : values())
			if (type.id == id)
				return type;
		return LEVEL;
	}

	public static final HighScoresType forName(String name) {
		for (HighScoresType type : values())
			if (type.name.equalsIgnoreCase(name))
				return type;
		return LEVEL;
	}
}
