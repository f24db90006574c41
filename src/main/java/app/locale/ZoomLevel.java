/*
 * Zoom steps keyed by a stored code, each with a step count and a zoom factor; toString shows a
 * multiplier label on desktop and a relative label elsewhere.
 */
package app.locale;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public enum ZoomLevel {

	DEFAULT(0, "Default", 0, "x4", 4.0f),
	MINUS_ONE(1, "-1", 2, "x4", 4.0f),
	MINUS_TWO(2, "-2", 4, "x3", 3.0f),
	MINUS_THREE(3, "-3", 6, "x2", 2.0f),
	MINUS_FOUR(4, "-4", 8, "x1", 1.0f);

	public int    value;
	public String label;
	/**
	 * Rises by 2 per level, from 0 at DEFAULT to 8 at MINUS_FOUR.
	 */
	public int    stepCount;
	public String desktopLabel;
	public float  zoomFactor;

	private ZoomLevel(int value, String label, int stepCount,
		String desktopLabel, float zoomFactor) {
		this.value        = value;
		this.label        = label;
		this.stepCount    = stepCount;
		this.desktopLabel = desktopLabel;
		this.zoomFactor   = zoomFactor;
	}

	public static final ZoomLevel fromValue(int value) {
		for (ZoomLevel zoomLevel : ZoomLevel.values())
			if (zoomLevel.value == value)
				return zoomLevel;
		return DEFAULT;
	}

	@Override
	public String toString() {
		// Gdx.app must already be set when this runs; on desktop MINUS_TWO prints "x3", elsewhere
		// "-2".
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			return this.desktopLabel;
		return this.label;
	}
}
