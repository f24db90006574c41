/*
 * Poolable component that stores a floating-text frame with a start time and duration; reset
 * clears only elapsed and start time.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.FloatingTextType;

public class HealthComponent implements Component, Pool.Poolable {

	public float startTime = 0;
	public float duration  = 0;

	public float elapsed = 0f;

	public FloatingTextType frame;

	public HealthComponent init(float start, float end, FloatingTextType animationFrame) {
		startTime = start;
		frame = animationFrame;
		// Duration is end minus start: start 2 and end 5 give 3.
		duration = end - start;
		return this;
	}

	@Override
	public void reset() {
		elapsed = 0;
		startTime  = 0;
	}
}
