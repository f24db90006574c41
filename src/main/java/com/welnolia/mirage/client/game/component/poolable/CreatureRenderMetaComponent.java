/*
 * Holds per-creature drawing values: a health color that starts as its own copy of white, and a
 * health bar width that starts at zero. reset leaves both as they are.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

public class CreatureRenderMetaComponent implements Component, Pool.Poolable {

	public Color healthColor = new Color(Color.WHITE);
	public float healthBarWidth = 0.0f;

	public CreatureRenderMetaComponent() {
	}

	@Override
	public void reset() {

	}
}
