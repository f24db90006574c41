/*
 * Runs a timer stored in HealthComponent on each entity with Emote, HealthComponent and
 * MessageTable, and sets the render position's Y from the elapsed time. Once elapsed reaches
 * duration plus the frame's startTime, the entity gets a TagComponent instead of a move.
 */
package game.systems;

import ecs.GameEngine;

import BrabeRen.Emote;
import BrabeRen.HealthComponent;
import BrabeRen.MessageTable;

import app.grid.TagComponent;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

import lombok.extern.slf4j.Slf4j;

import allabex.ComponentMapperRegistry;

@Slf4j
public class FrameTimerSystem extends EntitySystem {

	private ImmutableArray<Entity> entities;

	private GameEngine world;

	private ComponentMapperRegistry mappers;

	public FrameTimerSystem(GameEngine world, ComponentMapperRegistry mappers) {

		this.world = world;
		this.mappers = mappers;
	}

	@Override
	public void addedToEngine(Engine engine) {

		entities = engine.getEntitiesFor(Family.all(
				Emote.class, HealthComponent.class, MessageTable.class
				)
				.get()

		);
	}

	@Override
	public void update(float deltaTime) {

		for(int i = 0; i < entities.size(); ++i) {
			Entity entity = entities.get(i);

			// Elapsed time grows 30 units per second of deltaTime, so a 0.1 delta adds 3.
			float dT = 30f;

			HealthComponent frameTimerComponent = mappers.healthMapper.get(entity);
			float elapsed = frameTimerComponent.elapsed + dT * deltaTime;
			frameTimerComponent.elapsed = elapsed;
			float duration = frameTimerComponent.duration;

			// With duration 10 and frame.startTime 5, elapsed 12 still moves the entity, by the
			// clamped 10, and elapsed 15 tags it.
			if (elapsed >= duration
					+ frameTimerComponent.frame.startTime) {
					entity.add(world.createComponent(TagComponent.class));

			} else {

				// only the applied offset is clamped; the stored elapsed time keeps growing
				if (elapsed > duration) {
					elapsed = duration;

				}
				
				mappers.renderPositionMapper.get(entity)
                        .setY(frameTimerComponent.startTime + elapsed);

			}
		}
	}

}
