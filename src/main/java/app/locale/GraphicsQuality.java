/*
 * Graphics quality presets, each with a stored code, a divisor and a display label; fromValue
 * turns a saved code back into a preset.
 */
package app.locale;

public enum GraphicsQuality {

	HIGHEST(0, 1, "Highest Quality"),
	HIGH(1, 2, "High Quality"),
	MEDIUM(2, 3, "Medium Quality"),
	LOW(3, 4, "Low Quality"),
	VERY_LOW(4, 8, "Very Low Quality"),

	NOKIA_3310(5, 16,  "Nokia 3310 Quality"),
	TOASTER(6,    18,  "Toaster Quality"),
	GIVE_UP(7,    20, "Give Up :(");

	public int    value;
	/**
	 * Grows as quality drops, from 1 for HIGHEST to 20 for GIVE_UP.
	 */
	public int    divisor;
	public String label;

	private GraphicsQuality(int value, int divisor, String label) {
		this.value   = value;
		this.divisor = divisor;
		this.label   = label;
	}

	public static final GraphicsQuality fromValue(int value) {
		for (GraphicsQuality quality: values())
			if (quality.value == value)
				return quality;
		// Unknown codes fall back to HIGH, not to the first constant.
		return HIGH;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
