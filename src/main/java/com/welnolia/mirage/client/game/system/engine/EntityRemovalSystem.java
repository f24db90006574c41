/*
 * An Ashley iterating system that, on each engine update, removes every entity carrying a
 * RemovalComponent by calling back into the IngameEngine it was given.
 */
package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;

/**
 * Takes every entity marked with a {@link RemovalComponent} out of the engine.
 */
public class EntityRemovalSystem extends IteratingSystem {

	private IngameEngine ingameEngine;

	public EntityRemovalSystem(IngameEngine ingameEngine) {
		// The family matches any entity that has a RemovalComponent, whatever else it carries, so
		// adding that component is enough to get the entity removed on the next update.
		super(Family.all(RemovalComponent.class).get());
		this.ingameEngine = ingameEngine;
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		ingameEngine.removeEntity(entity);
	}

}
