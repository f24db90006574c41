package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;

/**
 * Pooled component that counts how long a piece of text has been rising.
 */
public class RisingTextComponent implements Component, Poolable {

	/** How long the text has been rising for */
	public float timeRising = 0f;
	
	@Override
	public void reset() {
		// Rewind the timer so a reused component starts rising from zero.
		timeRising = 0f;
	}
}
