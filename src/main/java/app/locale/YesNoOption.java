/*
 * Yes or no choice keyed by stored integer code 0 or 1, with toString giving its label.
 */
package app.locale;

public enum YesNoOption {

	NO(0, "No"),
	YES(1, "Yes");

	public int value;
	public String label;

	private YesNoOption(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final YesNoOption fromValue(int value) {
		for (YesNoOption option: values())
			if (option.value == value)
				return option;
		// Any other code, such as 2, yields NO.
		return NO;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
