/*
 * Two tooltip trigger modes keyed by a stored integer code, with toString giving their display
 * label.
 */
package app.locale;

public enum TooltipTrigger {

	HOVER(0, "On Hover"),
	HOVER_SHIFT(1, "When Pressing Shift");

	public int    value;
	public String label;

	private TooltipTrigger(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public static final TooltipTrigger fromValue(int value) {
		for (TooltipTrigger trigger: values())
			if (trigger.value == value)
				return trigger;
		// Any code other than 0 or 1 yields HOVER.
		return HOVER;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
