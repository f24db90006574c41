/*
 * Holds a single Direction, which is NONE by default and again after reset, so a recycled instance
 * never keeps its last direction.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.type.Direction;

public class MovingMarkerComponent implements Component, Pool.Poolable {

	public Direction direction = Direction.NONE;

	public MovingMarkerComponent() {
	}

	@Override
	public void reset() {
		direction = Direction.NONE;
	}
}
