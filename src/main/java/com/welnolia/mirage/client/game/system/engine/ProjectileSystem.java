/*
 * Moves each projectile's render position along its trajectory velocity, scaled by frame time, and
 * flags the projectile for removal once it is close enough to its end point.
 */
package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ProjectileTrajectoryComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;

public class ProjectileSystem extends EntitySystem {
	
	private ImmutableArray<Entity> entities;
	
	private IngameEngine ingameEngine;
	
	private ComponentRetriever componentRetriever;
	
	public ProjectileSystem(IngameEngine ingameEngine, ComponentRetriever componentRetriever) {
		this.ingameEngine = ingameEngine;
		this.componentRetriever = componentRetriever;
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		// This is a live view from the engine, so projectiles added later are picked up without
		// refetching, and update must not run before this system is added.
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, ProjectileTrajectoryComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		if(entities.size() != 0) {
			for(int i = 0; i < entities.size(); ++i) {
				Entity e = entities.get(i);
				RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(e);
				ProjectileTrajectoryComponent trajectory = componentRetriever.PROJECTILE_TRAJECTORY.get(e);
				
				Vector2 movement = new Vector2();
				movement.set(trajectory.velocity).scl(deltaTime);
				// The step goes ahead only while distanceTo the end exceeds the squared length of
				// this frame's movement: velocity (40, 0) at a delta of 0.1 gives a 4-pixel step
				// with a squared length of 16.
				if(renderPosition.distanceTo(trajectory.end) > movement.len2()) {
					renderPosition.add(movement);
				} else {
					// The last partial step is not applied, and the entity is tagged for removal
					// where it stands.
					e.add(ingameEngine.createComponent(RemovalComponent.class));
				}
			}
		}
	}

}
