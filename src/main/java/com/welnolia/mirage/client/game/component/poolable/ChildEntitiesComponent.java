/*
 * Keeps a list of entities owned by another entity. When the component goes back to its pool, it
 * tags each of those entities with a RemovalComponent created by the engine, then empties the
 * list.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.game.IngameEngine;

public class ChildEntitiesComponent implements Component, Pool.Poolable {

	private IngameEngine ingameEngine;
	public Array<Entity> children = new Array<>();

	public ChildEntitiesComponent() {
	}

	/**
	 * Must be called before reset runs on a non-empty list, because reset creates the
	 * RemovalComponent through this engine.
	 */
	public void load(IngameEngine ingameEngine) {
		this.ingameEngine = ingameEngine;
	}

	@Override
	public void reset() {
		for (Entity child : children) {
			// Mark each child entity for removal
			child.add(ingameEngine.createComponent(RemovalComponent.class));
		}
		children.clear();
	}
}
