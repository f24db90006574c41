/*
 * Holds a countdown that starts at 1.0. reset restores that value, so a pooled instance always
 * starts from it.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class FadeoutDestroyComponent implements Component, Pool.Poolable {

	public float timeTillPerish = 1.0f;

	public FadeoutDestroyComponent() {
	}

	@Override
	public void reset() {
		timeTillPerish = 1.0f;
	}
}
