package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Marks an entity in the system for removal.
 */
public class RemovalComponent implements Component, Pool.Poolable{

	public RemovalComponent() {
	}

	/**
	 * No data to clear; the marker matters only by being present.
	 */
	@Override
	public void reset() {

	}
}
