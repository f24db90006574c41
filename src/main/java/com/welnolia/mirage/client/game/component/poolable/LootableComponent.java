/*
 * Has no fields; an entity counts as lootable just by carrying this component, and reset has
 * nothing to clear.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class LootableComponent implements Component, Pool.Poolable {

	public LootableComponent() {
	}

	@Override
	public void reset() {

	}
}
