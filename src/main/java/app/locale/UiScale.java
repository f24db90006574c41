/*
 * Interface scale steps from 1x to 4x; each code equals its scale factor, so code 3 means 3.0f.
 */
package app.locale;

public enum UiScale {

	SCALE_100_PERCENT(1, "1", 1.0f),
	SCALE_200_PERCENT(2, "2", 2.0f),
	SCALE_300_PERCENT(3, "3", 3.0f),
	SCALE_400_PERCENT(4, "4", 4.0f);

	public int    value;
	public String label;
	public float  scale;

	private UiScale(int value, String label, float scale) {
		this.value = value;
		this.label = label;
		this.scale = scale;
	}

	public static final UiScale fromValue(int value) {
		for (UiScale uiScale: values())
			if (uiScale.value == value)
				return uiScale;
		// Unknown codes, including 0, yield SCALE_200_PERCENT.
		return SCALE_200_PERCENT;
	}

	/**
	 * Returns a new array on each call, holding the same four scales as getAllScales.
	 */
	public static final UiScale[] getScales() {
		return new UiScale[]{
			SCALE_100_PERCENT,
			SCALE_200_PERCENT,
			SCALE_300_PERCENT,
			SCALE_400_PERCENT
		};
	}

	public static final UiScale[] getAllScales() {
		return new UiScale[]{
				SCALE_100_PERCENT,
				SCALE_200_PERCENT,
				SCALE_300_PERCENT,
				SCALE_400_PERCENT
		};
	}

	@Override
	public String toString() {
		return this.label;
	}
}
