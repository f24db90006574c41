/*
 * Animates creatures stepping between 16-pixel tiles from queued movement events. Each frame an
 * idle entity takes at most one event off its queue. A move points the grid position at the
 * neighbouring tile and puts the render position on the source tile, while a warp places the
 * creature one tile back from its new tile along its facing. processEntity then slides the render
 * position toward the grid position by elapsed time, snaps it on arrival and recurses to start the
 * next queued step, and once nothing is queued it removes the moving marker and shows the standing
 * frame chosen by handleAnimation.
 */
package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import com.welnolia.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureMovedEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureWarpedEvent;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.SpriteFrame;

public class GridMovementSystem extends IteratingSystem {
	
	private IngameEngine ingameEngine;
	private AssetController assetController;
	
	private ComponentRetriever componentRetriever;
	private GameController gameController;
	
	public GridMovementSystem (GameController gameController, IngameEngine ingameEngine) {
		// Entities need all five components, including the moving marker that the idle branch
		// removes, and are skipped once flagged for removal.
		super(Family
				.all(RenderPositionComponent.class, GridPositionComponent.class, GridMovementComponent.class, SpriteMovementAnimationComponent.class, MovingMarkerComponent.class)
				.exclude(RemovalComponent.class)
				.get());
		this.gameController = gameController;
		this.ingameEngine = ingameEngine;
		
		assetController = gameController.getAssetController();
		
		componentRetriever = gameController.getComponentRetriever();
	}

	@Override
	public void processEntity(Entity entity, float deltaTime) {
		GridMovementComponent gridMovement = componentRetriever.GRID_MOVEMENT.get(entity);
		
		// A new event is taken only while no step is under way, so a queue of moves plays out one
		// tile at a time.
		if(gridMovement.direction == Direction.NONE && gridMovement.movementQueue.size > 0) {
			CreatureMovedEvent creatureMoved = gridMovement.movementQueue.removeIndex(0);
			
			switch(creatureMoved.movementType) {
			case MOVE: move(entity, creatureMoved); break;
			// Events tagged WARP must be CreatureWarpedEvent instances for this cast to succeed.
			case WARP: warp(entity, (CreatureWarpedEvent)creatureMoved); break;
			default: break;
			}
			// The event goes back to its pool once handled, so no reference to it may be kept past
			// this point.
			creatureMoved.returnToPool();
		}
		
		if(gridMovement.direction != Direction.NONE) {
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(entity);
			GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(entity);
			float distanceTraveled;
			
			gridMovement.moveTime += deltaTime;
			
			// tiles are 16 pixels wide
			distanceTraveled = gridMovement.moveTime * (gridMovement.latencyAdjustedTilesPerSec * 16f);
			// On arrival the render position snaps exactly onto the grid tile, discarding any
			// overshoot, and the step is marked finished.
			if(distanceTraveled >= 16f) {
				gridMovement.moveTime = 0;
				gridMovement.direction = Direction.NONE;
				renderPositionComp.setX(gridPosition.x * 16);
				renderPositionComp.setY(gridPosition.y * 16);
				
				// For the player, movement input is checked the moment a step ends, from the
				// keyboard on desktop and from the touchpad elsewhere.
				if(componentRetriever.THE_PLAYER.has(entity)) {
					if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
						gameController.getIngameEngine().getSystem(KeyboardMovementSystem.class).checkPlayerMovementInput(entity, 0f);
					} else {
						gameController.getIngameEngine().getSystem(TouchpadMovementSystem.class).checkPlayerMovementInput(entity, 0f);
					}
				}
				
				// Re-running with a tiny delta either starts the next queued event in the same
				// frame or, when the queue is empty, falls through to the standing branch.
				processEntity(entity, 0.01f);
			} else {
				float xMove = 0, yMove = 0;
				
				// xMove and yMove hold the pixels still left to cover, because the grid position
				// already names the destination: heading NORTH with 4 pixels travelled gives yMove
				// 12, drawing the sprite 12 pixels below the target tile.
				switch(gridMovement.direction) {
				case NORTH:
					yMove = 16f - distanceTraveled;
					break;
				case EAST:
					xMove = 16f - distanceTraveled;
					break;
				case SOUTH:
					yMove = distanceTraveled - 16f;
					break;
				case WEST:
					xMove = distanceTraveled - 16f;
					break;
				default:
					break;
				} 
				
				renderPositionComp.setX(gridPosition.x * 16 - xMove);
				renderPositionComp.setY(gridPosition.y * 16 - yMove);
				handleAnimation(gridMovement, componentRetriever.SPRITE.get(entity), componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity), Direction.NONE);
			}
		} else {
			// Removing the marker takes the entity out of this system's family, so it is not
			// processed again until the marker is added back.
			Direction standingDirection = componentRetriever.MOVING_MARKER.get(entity).direction;
			entity.remove(MovingMarkerComponent.class);
			handleAnimation(gridMovement, componentRetriever.SPRITE.get(entity), componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity), standingDirection);
		}
	}
	
	/**
	 * Sets up a one-tile step with the render position on the source tile and the grid position on
	 * the adjacent destination, where north is +y and east is +x.
	 */
	private void move(Entity entity, CreatureMovedEvent creatureMovedEvent) {
		GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(entity);
		gridMovementComp.direction = Direction.NONE;
		gridMovementComp.moveTime = 0;
		gridMovementComp.calculateTilesPerSec();
		
		RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(entity);
		renderPositionComp.setX(creatureMovedEvent.fromX * 16);
		renderPositionComp.setY(creatureMovedEvent.fromY * 16);
		
		GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(entity);
		switch(creatureMovedEvent.direction) {
		case NORTH:
			gridPositionComp.x = creatureMovedEvent.fromX;
			gridPositionComp.y = creatureMovedEvent.fromY + 1;
			break;
		case EAST:
			gridPositionComp.x = creatureMovedEvent.fromX + 1;
			gridPositionComp.y = creatureMovedEvent.fromY;
			break;
		case SOUTH:
			gridPositionComp.x = creatureMovedEvent.fromX;
			gridPositionComp.y = creatureMovedEvent.fromY - 1;
			break;
		case WEST:
			gridPositionComp.x = creatureMovedEvent.fromX - 1;
			gridPositionComp.y = creatureMovedEvent.fromY;
			break;
		default:
			break;
		} 
		
		// The map records the creature on its destination tile as soon as the step starts, not
		// when the animation ends.
		ingameEngine.getMapData().moveCreature(entity, gridPositionComp.x, gridPositionComp.y);
		
		gridMovementComp.direction = creatureMovedEvent.direction;
		
		SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity);
		
		spriteMovementAnimationComp.spriteDirection = creatureMovedEvent.direction;
	}

	/**
	 * The poof effect is added once before the creature leaves its old tile and once after its
	 * grid position names the new one.
	 */
	private void warp(Entity entity, CreatureWarpedEvent creatureWarpedEvent) {
		if(creatureWarpedEvent.mapTravelType == MapTravelType.WARP) {
			CreatureUtils.addWarpPoof(entity, ingameEngine, assetController, componentRetriever);
		}
		
		ingameEngine.getMapData().moveCreature(entity, creatureWarpedEvent.newX, creatureWarpedEvent.newY);
		
		GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(entity);
		
		GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(entity);
		SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity);
		
		RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(entity);
		
		// Any emote is dropped, and the step timer restarts so the walk-in below begins from zero.
		entity.remove(EmoteComponent.class);
		gridMovementComp.moveTime = 0;
		gridMovementComp.direction = creatureWarpedEvent.direction;
		spriteMovementAnimationComp.spriteDirection = creatureWarpedEvent.direction;
		
		// The render position starts one tile behind the destination, so the creature walks onto
		// its new tile: NORTH to tile y 5 starts at y 64 and slides to 80. NONE places it
		// directly, facing south.
		switch(gridMovementComp.direction) {
		case NORTH:
			renderPositionComp.setX(creatureWarpedEvent.newX * 16);
			renderPositionComp.setY(creatureWarpedEvent.newY * 16 - 16); 
			break;
		case EAST:
			renderPositionComp.setX(creatureWarpedEvent.newX * 16 - 16);
			renderPositionComp.setY(creatureWarpedEvent.newY * 16);
			break;
		case SOUTH:
			renderPositionComp.setX(creatureWarpedEvent.newX * 16);
			renderPositionComp.setY(creatureWarpedEvent.newY * 16 + 16);
			break;
		case WEST:
			renderPositionComp.setX(creatureWarpedEvent.newX * 16 + 16);
			renderPositionComp.setY(creatureWarpedEvent.newY * 16);
			break;
		case NONE:
			renderPositionComp.setX(creatureWarpedEvent.newX * 16);
			renderPositionComp.setY(creatureWarpedEvent.newY * 16);
			spriteMovementAnimationComp.spriteDirection = Direction.SOUTH;
			break;
		default:
			break;
		}
		
		gridPositionComp.x = creatureWarpedEvent.newX;
		gridPositionComp.y = creatureWarpedEvent.newY;
		if(creatureWarpedEvent.mapTravelType == MapTravelType.WARP) {
			CreatureUtils.addWarpPoof(entity, ingameEngine, assetController, componentRetriever);
		}
		
		ThePlayerComponent thePlayerComponent = componentRetriever.THE_PLAYER.get(entity);
		// For an entity with ThePlayerComponent, input is accepted again once the warp has been
		// applied.
		if(thePlayerComponent != null) thePlayerComponent.isAcceptingInput = true;
	}
	
	/**
	 * Unlike in processEntity, distance here is in tiles, running from 0 up to 1 over one step.
	 */
	public static void handleAnimation(GridMovementComponent gridMovementComp, SpriteComponent spriteComp, SpriteMovementAnimationComponent spriteMovementAnimationComp, Direction standingDirection) {
		if(gridMovementComp.direction != Direction.NONE) {
			float distanceTraveled = gridMovementComp.moveTime * gridMovementComp.latencyAdjustedTilesPerSec;
			
			// At a full tile or beyond, frames and tints are left untouched, since processEntity
			// ends the step there.
			if(distanceTraveled >= 1f) {
				return;
			}
			
			SpriteFrame spriteFrame = null;
			
			switch(gridMovementComp.direction) {
			case NORTH:
				// North and south alternate two walking frames: the second for the first half of
				// the tile and the first for the rest.
				if(distanceTraveled > .5f) {
					spriteFrame = SpriteFrame.NORTH_WALKING_1;
				} else {
					spriteFrame = SpriteFrame.NORTH_WALKING_2;
				}
				break;
			case EAST:
				// East and west show the standing frame in the first and last fifth of the step
				// and the walking frame between 0.2 and 0.8.
				if(distanceTraveled < .2f) {
					spriteFrame = SpriteFrame.EAST_STANDING;
				} else if(distanceTraveled > .8f) {	
					spriteFrame = SpriteFrame.EAST_STANDING;
				} else {
					spriteFrame = SpriteFrame.EAST_WALKING;
				}
				break;
			case SOUTH:
				if(distanceTraveled > .5f) {
					spriteFrame = SpriteFrame.SOUTH_WALKING_1;
				} else {
					spriteFrame = SpriteFrame.SOUTH_WALKING_2;
				}
				break;
			case WEST:
				if(distanceTraveled < .2f) {
					spriteFrame = SpriteFrame.WEST_STANDING;
				} else if(distanceTraveled > .8f) {
					spriteFrame = SpriteFrame.WEST_STANDING;
				} else {
					spriteFrame = SpriteFrame.WEST_WALKING;
				}
				break;
			default:
				break;
			}
			
			// A non-cardinal direction leaves spriteFrame null and keeps the current layers.
			if(spriteFrame != null) {
				for(int i = 0; i < spriteComp.spriteLayers.length; ++i) {
					spriteComp.spriteLayers[i] = spriteMovementAnimationComp.getFrame(i, spriteFrame);
				}
			}
		} else {
			// A standing direction of NONE keeps the facing already stored.
			if(standingDirection != Direction.NONE) {
				spriteMovementAnimationComp.spriteDirection = standingDirection;
			}
			
			for(int i = 0; i < spriteComp.spriteLayers.length; ++i) {
				spriteComp.spriteLayers[i] = spriteMovementAnimationComp.getStandingFrame(i);
			}
		}
		// Tints are refreshed on every call that gets this far, whether walking or standing.
		spriteComp.spriteTints = spriteMovementAnimationComp.getLayerColours();
	}
}
