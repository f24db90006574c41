/*
 * Two visibility choices keyed by a stored integer code, with toString giving their display label.
 */
package app.locale;

public enum VisibilityOption {

	EVERYONE(0, "Everyone"),
	ONLY_YOU(1, "Only You");

	public int    value;
	public String label;

	private VisibilityOption(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final VisibilityOption fromValue(int value) {
		for (VisibilityOption option: values())
			if (option.value == value)
				return option;
		// Any code other than 1 yields EVERYONE, the same as code 0.
		return EVERYONE;
	}

	@Override
	public String toString() {
		return this.label;
	}

}
