/*
 * Turns touches on the map into target, NPC and loot requests sent over the game connection. The
 * gesture callbacks unproject the screen point through the scaled map camera into gamePosition and
 * raise flags, and update() consumes them on the next engine tick. Update tries, in order, a
 * double-tap PVP start on the player tapped just before, then a single-tap NPC interaction or
 * target selection, then loot bags with the topmost render layer first. The first hit sends one
 * callback and returns, and every path through update clears all three flags, so each pending
 * touch is handled at most once.
 */
package com.welnolia.mirage.client.game.system.input;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.LootableFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.NpcInteractionsComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.util.AndroidUtils;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetBankDataCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetEnchanterDataCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetShopDataCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.LootInfoCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.SetTargetCallback;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.MapType;
import com.welnolia.mirage.client.type.TargetType;

import java.util.Comparator;

public class GameTouchProcessor extends EntitySystem implements GestureDetector.GestureListener {
	/**
	 * Ranges are counted in grid tiles, measured from the player's grid position.
	 */
	private static final float MAX_LOOT_PICKUP_RANGE = 4;
	private static final float MAX_NPC_TALK_RANGE = 4;
	private static final float MAX_PVP_TARGETTING_RANGE = 10;
	/**
	 * Side of the square hit box, in unprojected map units, measured from a render position;
	 * creatures and loot bags share it.
	 */
	private static final float CREATURE_TOUCH_SIZE = 18;
	/**
	 * A touchDown no more than this many milliseconds after the previous one counts as a double
	 * tap.
	 */
	private static final int MILLIS_FOR_DOUBLE_TAP = 300;
	/**
	 * The three flags are raised by the gesture callbacks and always lowered again by update.
	 */
	private boolean newLongPress;
	/**
	 * Stays 0 until the first accepted touch, which is what stops the very first touch from
	 * counting as a double tap.
	 */
	private long lastTap;
	private boolean newTap;
	private boolean doubleTap;
	/**
	 * Set by every single tap that hits a creature; the PVP check only fires when the double tap
	 * lands on this same player.
	 */
	private int lastTouchedCreatureId = 0;
	/**
	 * Reused for each unprojection so that touches allocate no new vectors.
	 */
	private Vector3 tmpTouch;
	/**
	 * Latest touch in map coordinates, read by update on the next tick.
	 */
	private Vector2 gamePosition;
	private OrthographicCamera scaledMapCamera;
	private ComponentRetriever componentRetriever;
	private IngameEngine ingameEngine;
	private ImmutableArray<Entity> creatureEntities;
	private ImmutableArray<Entity> lootEntities;
	private GameController gameController;
	/**
	 * ImmutableArray cannot be sorted, so loot is copied here each time and cleared after every
	 * pass.
	 */
	private Array<Entity> sortedLootEntities;
	private LootBagComparator lootBagComparator;

	public GameTouchProcessor(GameController gameController, IngameEngine ingameEngine, OrthographicCamera scaledMapCamera) {
		this.gameController = gameController;
		this.ingameEngine = ingameEngine;
		this.scaledMapCamera = scaledMapCamera;
		this.componentRetriever = gameController.getComponentRetriever();
		
		this.tmpTouch = new Vector3();
		this.gamePosition = new Vector2();

		this.newTap = false;

		this.sortedLootEntities = new Array<Entity>();

		this.lootBagComparator = new LootBagComparator();
	}

	@Override
	public void addedToEngine(Engine engine) {
		creatureEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class,
				GridMovementComponent.class, SpriteComponent.class, CreatureDataComponent.class).get());
		lootEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, LootableFlagComponent.class).get());
	}

	@Override
	public void update(float deltaTime) {
		// A touch made while the player is missing, dead or not accepting input falls through to
		// the flag reset below, so it is dropped rather than queued.
		if ((newTap || newLongPress) && ingameEngine.getPlayerEntity() != null
				&& !componentRetriever.PLAYER_DEAD.has(ingameEngine.getPlayerEntity())
				&& componentRetriever.THE_PLAYER.get(ingameEngine.getPlayerEntity()).acceptingInput()) {
			// Regardless what is hit, if its a double tap then the player wants to initiate PVP on another player
			// if standing within range:
			if (doubleTap && (ingameEngine.getMapData().mapType == MapType.PVP
					|| componentRetriever.CREATURE_DATA.get(ingameEngine.getPlayerEntity()).adminType.id >= AdminType.GAME_MASTER.id)) {
				GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(ingameEngine.getPlayerEntity());
				if (!ingameEngine.getMapData().getTileData(gridPositionComp.x, gridPositionComp.y).safe) { // can't PVP in safe zones
					for (Entity creatureEntity : creatureEntities) {
						// ignore the player
						if (!componentRetriever.THE_PLAYER.has(creatureEntity)) {
							RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(creatureEntity);
							if (renderPosition != null) {
								// Bounds are strict: with a render position of (100, 50) a touch
								// at (110, 60) hits, while x = 118 misses because 118 is not below
								// 100 + 18.
								if (gamePosition.x > renderPosition.getX() &&
										gamePosition.x < renderPosition.getX() + CREATURE_TOUCH_SIZE &&
										gamePosition.y > renderPosition.getY() &&
										gamePosition.y < renderPosition.getY() + CREATURE_TOUCH_SIZE) {
									CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(creatureEntity);
									if (creatureDataComp.creatureId == lastTouchedCreatureId &&
											creatureDataComp.creatureType == CreatureType.PLAYER) {
										GridPositionComponent creaturePositionComp = componentRetriever.GRID_POSITION.get(creatureEntity);
										if (!ingameEngine.getMapData().getTileData(creaturePositionComp.x, creaturePositionComp.y).safe &&
												gridPositionComp.isStandingWithinXTilesOf(creaturePositionComp, (int)MAX_PVP_TARGETTING_RANGE)) {
											// Sending and returning at once skips the single-tap
											// and loot checks for this touch.
											gameController.getConnection().getCallback(SetTargetCallback.class).load(creatureEntity, TargetType.INITIATE_PVP).send();
											newLongPress = false;
											doubleTap = false;
											newTap = false;
											return;
										}
									}
								}
							}
						}
					}
				}
			}

			// if it wasn't a long press then we do more input checks on creatures:
			if (!newLongPress && newTap) {
				for (Entity creatureEntity : creatureEntities) {
					// ignore the player
					if (!componentRetriever.THE_PLAYER.has(creatureEntity)) { 
						RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(creatureEntity);
						if (renderPosition != null) {
							if (gamePosition.x > renderPosition.getX() &&
									gamePosition.x < renderPosition.getX() + CREATURE_TOUCH_SIZE &&
									gamePosition.y > renderPosition.getY() &&
									gamePosition.y < renderPosition.getY() + CREATURE_TOUCH_SIZE) {
								GridPositionComponent playerPositionComp = componentRetriever.GRID_POSITION.get(ingameEngine.getPlayerEntity());
								CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(creatureEntity);
								// Recorded before any range or type check, so a player who is out
								// of range can still become the target of the double tap that
								// follows.
								lastTouchedCreatureId = creatureDataComp.creatureId;
								if (creatureDataComp.creatureType == CreatureType.NPC_FRIENDLY) {
									GridPositionComponent creaturePositionComp = componentRetriever.GRID_POSITION.get(creatureEntity);
									if (playerPositionComp.isStandingWithinXTilesOf(creaturePositionComp, (int)MAX_NPC_TALK_RANGE)) {
										NpcInteractionsComponent npcInteractionsComp = componentRetriever.NPC_INTERACTIONS.get(creatureEntity);
										// With zero or several interactions nothing is sent here,
										// and the loop moves on to the other creatures and then to
										// loot.
										if (npcInteractionsComp.interactionTypes.size == 1) { // only one interact available. immediately pick it.
											// The loading table named after the NPC is shown
											// before the data request goes out.
											AndroidLoadingTable androidNpcLoadingTable = gameController.getIngameScreen().getAndroidLoadingTable();
											androidNpcLoadingTable.load(creatureDataComp.name, gameController.getIngameScreen().getAndroidGameTable());
											gameController.getIngameScreen().setActiveTable(androidNpcLoadingTable);
											switch (npcInteractionsComp.interactionTypes.get(0)) {
											case BANK: gameController.getConnection().getCallback(GetBankDataCallback.class).load(creatureEntity).send();
												break;
											case SHOP: gameController.getConnection().getCallback(GetShopDataCallback.class).load(creatureEntity).send();
												break;
											// The enchanter request is loaded with the creature id
											// rather than the entity.
											case ENCHANTER: gameController.getConnection().getCallback(GetEnchanterDataCallback.class).load(lastTouchedCreatureId).send();
												break;
											default: break;
											}
											newLongPress = false;
											doubleTap = false;
											newTap = false;
											return;
										}
									}
								} else if (creatureDataComp.creatureType == CreatureType.PLAYER || // all players can be attacked outside safe zones
										!ingameEngine.getMapData().getTileData(playerPositionComp.x, playerPositionComp.y).safe) { // all monsters can also be attacked outside safe zones
									GridPositionComponent creaturePositionComp = componentRetriever.GRID_POSITION.get(creatureEntity);
									// The PVP range of 10 tiles is used for monsters as well as
									// players.
									if (playerPositionComp.isStandingWithinXTilesOf(creaturePositionComp, (int)MAX_PVP_TARGETTING_RANGE)) {
										// same target as already selected:
										Entity target = componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity()).getTarget();
										TargetType targetAttackType = TargetType.NORMAL;
										// Tapping the creature that is already the target sends
										// CLEAR, so a second tap deselects it.
										if (target != null && target.equals(creatureEntity)) {
											targetAttackType = TargetType.CLEAR;
										}
										gameController.getConnection().getCallback(SetTargetCallback.class).load(creatureEntity, targetAttackType).send();
										newLongPress = false;
										doubleTap = false;
										newTap = false;
										return;
									}
								}
							}
						}
					}
				}
			}

			// if nothing else was hit, then loot is all thats left, topmost render layer first:
			for (int i = 0; i < lootEntities.size(); i++) {
				sortedLootEntities.add(lootEntities.get(i));
			}
			// Descending render layer, so where bags overlap the one drawn on top is chosen.
			sortedLootEntities.sort(lootBagComparator);

			for (int i = 0; i < sortedLootEntities.size; i++) {
				Entity lootEntity = sortedLootEntities.get(i);
				RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(lootEntity);
				if (renderPosition != null) {
					if (gamePosition.x > renderPosition.getX() &&
							gamePosition.x < renderPosition.getX() + CREATURE_TOUCH_SIZE &&
							gamePosition.y > renderPosition.getY() &&
							gamePosition.y < renderPosition.getY() + CREATURE_TOUCH_SIZE) {
						GridPositionComponent playerPositionComp = componentRetriever.GRID_POSITION.get(gameController.getIngameEngine().getPlayerEntity());
						GridPositionComponent lootPositionComp = componentRetriever.GRID_POSITION.get(lootEntity);
						// The range is checked per axis, giving a square: player (10,10) reaches
						// loot at (14,6), since both differences are 4, but not loot at (15,10).
						if (playerPositionComp != null && lootPositionComp != null &&
								Math.abs(playerPositionComp.x - lootPositionComp.x) <= MAX_LOOT_PICKUP_RANGE &&
								Math.abs(playerPositionComp.y - lootPositionComp.y) <= MAX_LOOT_PICKUP_RANGE) {
							gameController.getConnection().getCallback(LootInfoCallback.class).load(lootEntity).send();
							newLongPress = false;
							doubleTap = false;
							newTap = false;
							// Cleared before returning so the next pass does not add the same
							// entities twice.
							sortedLootEntities.clear();
							return;
						}
					}
				}
			}
			
			sortedLootEntities.clear();
		}
		// Reached when nothing was hit or no touch could be processed.
		newLongPress = false;
		doubleTap = false;
		newTap = false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		// Touches count only while the game table is the active table.
		if (gameController.getIngameScreen().isGameTable()) {
			tmpTouch.set(x, y, 0);
			scaledMapCamera.unproject(tmpTouch);
			// Points that unproject to negative coordinates lie off the map and are ignored.
			if (tmpTouch.x >= 0 && tmpTouch.y >= 0) { // ignore touches outside the camera:
				// Check double tap:
				if (lastTap != 0 && (System.currentTimeMillis() - lastTap) <= MILLIS_FOR_DOUBLE_TAP) {
					doubleTap = true;
				}
				gamePosition.set(tmpTouch.x, tmpTouch.y);
				newTap = true;

				// Refreshed on every accepted touch, so a third quick touch also counts as a
				// double tap.
				lastTap = System.currentTimeMillis();
			}
		}
		// Returning false leaves the touch unconsumed for other input processors.
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// Taps are detected in touchDown instead, so this and the other unused gestures do nothing
		// and return false.
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		// Returns true whenever the game table is active, even when the press fell off the map and
		// was ignored.
		if (!gameController.getIngameScreen().isGameTable()) {
			return false;
		} else {
			tmpTouch.set(x, y, 0);
			scaledMapCamera.unproject(tmpTouch);
			if (tmpTouch.x >= 0 && tmpTouch.y >= 0) { 
				gamePosition.set(tmpTouch.x, tmpTouch.y);
				newLongPress = true;
			}
		}
		return true;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {}
	
	/**
	 * Orders loot by the sprite render layer, highest first: layers 2 and 5 give the bag on layer
	 * 5 first.
	 */
	private class LootBagComparator implements Comparator<Entity> {
		@Override
		public int compare(Entity o1, Entity o2) {
			// flipped for high render layer priority:
			return AndroidUtils.compareInteger(componentRetriever.SPRITE.get(o2).renderLayer.number, componentRetriever.SPRITE.get(o1).renderLayer.number);
		}
	}
}
