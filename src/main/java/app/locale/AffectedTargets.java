/*
 * Three target-scope choices, each pairing a stored integer code with the label that toString
 * shows.
 */
package app.locale;

public enum AffectedTargets {

	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
	MONSTERS_AND_TARGET(2, "Monsters and Target");

	public int    value;
	public String label;

	private AffectedTargets(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final AffectedTargets fromValue(int value) {
		for (AffectedTargets affected : values())
			if (affected.value == value)
				return affected;
		// No entry matched, so an unknown code such as 7 yields TARGET_ONLY rather than null.
		return TARGET_ONLY;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
