/*
 * Four name-colouring modes keyed by a stored integer code, with toString giving the menu label.
 */
package app.locale;

public enum NameColourMode {

	OFF(0, "Off"),
	ON_VOCATION_COLOURS(1, "Class coloured names"),
	ON_TINTED_NAME(2, "Neutral names"),
	ON_ALL_YELLOW(3, "All yellow");

	public int    value;
	public String label;

	private NameColourMode(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final NameColourMode fromValue(int value) {
		for (NameColourMode mode : values()) {
			if (mode.value == value) {
				return mode;
			}
		}

		// An unknown code yields ON_VOCATION_COLOURS, not OFF.
		return ON_VOCATION_COLOURS;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
