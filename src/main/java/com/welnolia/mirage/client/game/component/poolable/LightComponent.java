/*
 * Pairs a light size with a light color. reset changes nothing, so both values stay until the next
 * load.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.type.LightSizeType;

public class LightComponent implements Component, Pool.Poolable {

	public LightSizeType lightSize;
	public Color lightColor = new Color(Color.WHITE);

	public LightComponent() {
	}
	
	public LightComponent load(LightSizeType lightSize, Color lightColor) {
		this.lightSize = lightSize;
		// Copies the channels into this component's own Color, so later changes to the caller's
		// object don't reach it. Returning this lets the call be chained.
		this.lightColor.set(lightColor);
		return this;
	}

	@Override
	public void reset() {
	}
}
