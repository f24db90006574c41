/*
 * Three hotkey layouts keyed by a stored integer code, with toString giving the key list shown to
 * the user.
 */
package app.locale;

public enum HotkeySet {

	Q_E_R(0, "Q, E, R"),
	F_KEYS(1, "F1, F2, F3"),
	NUMERIC_KEYS(2, "1, 2, 3");

	public int    value;
	public String label;

	private HotkeySet(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final HotkeySet fromValue(int value) {
		for (HotkeySet set: values())
			if (set.value == value)
				return set;
		// Any unmatched code, such as -1, yields Q_E_R.
		return Q_E_R;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
