/*
 * Three target filters keyed by a stored integer code; toString returns the label shown to the
 * user.
 */
package app.locale;

public enum TargetFilter {

	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
	INJURED_CREATURES(2, "Injured Creatures");

	public int    value;
	public String label;

	private TargetFilter(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final TargetFilter fromValue(int value) {
		for (TargetFilter filter: values())
			if (filter.value == value)
				return filter;
		// Unmatched codes such as 5 yield TARGET_ONLY.
		return TARGET_ONLY;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
