/*
 * Counts down splat lifetimes and retires an entity once its time runs out, with splat.size
 * serving as the remaining time. Liquid splats are removed from the world entity manager by tile.
 * Bodies first step through decay sprite stages, each restarting the countdown at 120, before the
 * dead body is removed. Finished entities are then given a TagComponent, or, if persistent, a
 * TimeScaleComponent in place of their SplatComponent.
 */
package app.movement;

import ecs.GameEngine;
import app.grid.TagComponent;
import app.grid.TilePosition;
import app.grid.Emote;
import BrabeRen.SequenceComponent;
import BrabeRen.SplatComponent;
import BrabeRen.SpriteFrames;
import BrabeRen.TimeScaleComponent;
import game.systems2.IntervalIteratingSystem;
import allabex.ComponentMapperRegistry;
import game.handlers.SpriteLayerSpawnSystem;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ExpiringBodySystem extends IntervalIteratingSystem {

	public ExpiringBodySystem(final GameEngine world, final ComponentMapperRegistry mapperRegistry) {
		// Runs on an interval of 5, and only over entities holding a SplatComponent.
		super(5f, world, mapperRegistry, Family.all(SplatComponent.class).get());
	}

	@Override
	protected void processEntity(final Entity entity, final float delta) {
		final SplatComponent splat = mappers.splatMapper.get(entity);
		// size is decremented in place; anything still above 0 waits for a later pass.
		if ((splat.size -= delta) > 0f) {
			return;
		}
		switch (splat.type) {
			case LIQUID_SPLAT -> {
				final TilePosition unsafeGetCurrentMapTile = mappers.tilePositionMapper.get(entity);
				if (unsafeGetCurrentMapTile == null) {
					log.error("Attempted to expire a liquid splat that had no grid position");
				} else {
					owner.getWorldEntityManager().removeLiquidSplat(unsafeGetCurrentMapTile.tileX, unsafeGetCurrentMapTile.tileY);
				}
			}
			case BODY -> {
				final TilePosition unsafeGetCurrentMapTile = mappers.tilePositionMapper.get(entity);
				final Emote uniqueId = mappers.UniqueIdMapper.get(entity);
				// A missing position or id only logs, but control still reaches the final step
				// below, so the entity is retired anyway.
				if (unsafeGetCurrentMapTile == null || uniqueId == null) {
					log.error("Attempted to expire a body that was missing a required component");
				} else {
					final SequenceComponent sequence = mappers.sequenceMapper.get(entity);
					final SpriteFrames frames = mappers.spriteFramesMapper.get(entity);
					if (sequence != null && frames != null) {
						// Move on to the next decay stage while one is left.
						if (sequence.index < 2) {
							sequence.index += 1;
							// index is incremented before this check, so it stays advanced even
							// when pickRegions returns null. For example, index 0 becomes 1 and,
							// with regions, the countdown restarts at 120; at index 2, or without
							// regions, the body is removed.
							if (SpriteLayerSpawnSystem.pickRegions(sequence.index, sequence.chain, frames.regions, owner.getAssets()) != null) {
								splat.size = 120f;
								return;
							}
						}
					}
					owner.getWorldEntityManager().removeDeadBody(unsafeGetCurrentMapTile.tileX, unsafeGetCurrentMapTile.tileY, uniqueId);
				}
			}
		}
		// Reached for every splat type once its countdown ends. Removing SplatComponent takes a
		// persistent entity out of this system's family, so it is not processed again.
		if (splat.persistent) {
			entity.add(owner.createComponent(TimeScaleComponent.class));
			entity.remove(SplatComponent.class);
		} else {
			entity.add(owner.createComponent(TagComponent.class));
		}
	}

}
