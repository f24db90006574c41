/*
 * A pooled data component holding a splat's size, whether it persists and its kind. init sets all
 * three and returns the instance for chaining.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class SplatComponent implements Component, Pool.Poolable {
	public boolean persistent;
	public float size;
	public SplatType type = SplatType.NORMAL;

	public SplatComponent init(float size, boolean persistent, SplatType type) {
		this.size = size;
		this.persistent = persistent;
		this.type = type;
		return this;
	}

	@Override
	public void reset() {
		type = SplatType.NORMAL;
	}

	/**
	 * The kinds of splat; NORMAL is the default that reset restores.
	 */
	public enum SplatType {
		NORMAL,
		LIQUID_SPLAT,
		BODY,
	}
}
