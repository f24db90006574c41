/*
 * Has no fields; its only meaning is whether an entity carries it, and reset has nothing to
 * restore.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Very simple dead component for entities.
 */
public class PlayerDeadComponent implements Component, Pool.Poolable {

	public PlayerDeadComponent() {
	}

	@Override
	public void reset() {

	}
}
