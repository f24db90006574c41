/*
 * Decodes an area-of-effect attack from the network and turns it into short-lived visual entities.
 * readVars must run first; it fills the fields that doEvents then reads. doEvents asks the static
 * getTileDataHitByAOE which map tiles the area reaches and adds one animated hit-effect entity on
 * each of those tiles. A thrown attack also gets a projectile entity built from the attacker and
 * the origin tile. Magic attacks add a medium light to the projectile and to every hit effect.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Bresenham2;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.entity.ProjectileEntityFactory;
import com.welnolia.mirage.client.game.world.MapData;
import com.welnolia.mirage.client.game.world.TileData;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.AOECoverage;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.AttackType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.HitType;
import com.welnolia.mirage.client.type.LightSizeType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

public class AOEAttackEvent extends AbstractPoolableIncomingEvent {
	
	/**
	 * One Bresenham2 shared by every call; libGDX reuses the array it returns from line(), so each
	 * traced line is only valid until the next call.
	 */
	private static final Bresenham2 BRESENHAM = new Bresenham2();
	
	/**
	 * Tile coordinates of the centre of the area, not pixels; they are scaled by 16 only when
	 * rendered.
	 */
	private int originX, originY;
	private Attack attack;
	private Direction direction;
	private AOECoverage aoeCoverage;
	private boolean thrown;
	/**
	 * Only read from the stream, and only used, when thrown is true.
	 */
	private int attackerId;
	
	public AOEAttackEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_AOE, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Wire order must match the sender: int x, int y, direction byte, coverage ordinal byte,
		// attack id byte, thrown boolean, then the attacker int only if thrown is true.
		originX = dataIn.readInt();
		originY = dataIn.readInt();
		direction = Direction.forId(dataIn.readByte());
		aoeCoverage = AOECoverage.forOrdinal(dataIn.readByte());
		attack = Attack.forId(dataIn.readByte());
		thrown = dataIn.readBoolean();
		if (thrown) {
			attackerId = dataIn.readInt();
		}
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		// Tiles are worked out before any entity is created, so a projectile and the hit effects
		// come from the same decoded fields.
		Array<TileData> tilesHit = getTileDataHitByAOE(ingameEngine.getMapData(), originX, originY, direction, thrown, aoeCoverage);
		
		if (thrown) {
			Entity attackerEntity = ingameEngine.getCreature(attackerId);
			Entity projectileEntity = ProjectileEntityFactory.create(attackerEntity, originX, originY, attack, HitType.HIT, assetController,
					ingameEngine, componentRetriever);
			ingameEngine.addEntity(projectileEntity);
			
			// The light colour comes from the projectile effect, both here and on each hit tile
			// below.
			if (attack.getAttackType() == AttackType.MAGIC) {
				LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
				lightComponent.load(LightSizeType.MEDIUM, attack.getProjectileEffect().getColor());
				projectileEntity.add(lightComponent);
			}
		}
		
		// Every tile gets its own pooled components, because a component instance can belong to
		// only one entity.
		for (TileData tileData : tilesHit) {
			EffectAnimationComponent weaponHitAnimation = ingameEngine.createComponent(EffectAnimationComponent.class);
			weaponHitAnimation.load(attack.getDamageEffect(), Animation.PlayMode.NORMAL, assetController);
			
			SpriteComponent weaponHitSprite = ingameEngine.createComponent(SpriteComponent.class);
			// The first key frame is the initial region, drawn at 18 by 18 with the damage
			// effect's colour; the animation component advances it later.
			weaponHitSprite.load(SpriteLayer.SPELL_EFFECT, weaponHitAnimation.animation.getKeyFrame(0f), attack.getDamageEffect().getColor(),
					18f, 18f);
			weaponHitSprite.scale = attack.getDamageEffect().getScale();
			if (attack.getDamageEffect().isRotate()) {
				// Picks one of four quarter turns with roughly equal odds, for example 0.6 gives
				// 180 degrees; exactly 0.25 falls into the 0 case.
				double random = Math.random();
				if (random <= 0.25) {
					weaponHitSprite.rotation = 0;
				} else if (random < 0.5) {
					weaponHitSprite.rotation = 90f;
				} else if (random < 0.75) {
					weaponHitSprite.rotation = 180f;
				} else {
					weaponHitSprite.rotation = 270f;
				}
			}
			
			RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
			// Tile to pixel at 16 pixels per tile, so tile (3, 4) renders at (48, 64).
			renderPositionComp.load(tileData.x * 16, tileData.y * 16);
			
			Entity weaponDamageEntity = ingameEngine.createEntity();
			weaponDamageEntity.add(weaponHitAnimation);
			weaponDamageEntity.add(weaponHitSprite);
			weaponDamageEntity.add(renderPositionComp);
			
			if (attack.getAttackType() == AttackType.MAGIC) {
				LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
				lightComponent.load(LightSizeType.MEDIUM, attack.getProjectileEffect().getColor());
				weaponDamageEntity.add(lightComponent);
			}
			
			ingameEngine.addEntity(weaponDamageEntity);
		}
	}
	
	@Override
	public void reset() {}
	
	/**
	 * Scans the 11 by 11 window around the origin, clipped to the map bounds, and maps each tile
	 * into the coverage template for the facing direction. It keeps a tile only if the template
	 * marks it, the tile is open, and nothing cuts line of sight from the origin. The result is a
	 * new Array that may be empty.
	 */
	public static Array<TileData> getTileDataHitByAOE(MapData mapData, int originX, int originY, Direction direction, boolean wasThrown, AOECoverage aoeCoverage) {
		Array<TileData> tilesHit = new Array<TileData>();
		for (int x = originX - 5; x <= originX + 5; x++) {
			if (x < 0 || x > mapData.width - 1) {
				continue;
			}

			for (int y = originY - 5; y <= originY + 5; y++) {
				if (y < 0 || y > mapData.height - 1) {
					continue;
				}
				
				// Both indices always fall in 0..10, since x and y stay within 5 of the origin.
				// For example, origin (10,10) and tile (12,9) give template column 3, row 6 for
				// NORTH; 7, 4 for SOUTH; 6, 3 for EAST; 4, 7 for WEST.
				int translatedX = 0, translatedY = 0;
				switch (direction) {
				case NORTH:
					translatedX = originX - x + 5;
					translatedY = originY - y + 5;
					break;
				case EAST:
					translatedX = originY - y + 5;
					translatedY = originX - x + 5;
					break;
				case SOUTH:
					translatedX = 10 - (originX - x + 5);
					translatedY = 10 - (originY - y + 5);
					break;
				case WEST:
					translatedX = 10 - (originY - y + 5);
					translatedY = 10 - (originX - x + 5);
					break;
				}
				
				// The template is indexed row first, so translatedY picks the row and translatedX
				// the column.
				int affected = aoeCoverage.affectedArea[translatedY][translatedX];
				// Zero is outside the area; any value other than 1 only counts when the attack was
				// thrown.
				if (affected == 0 || (!wasThrown && affected != 1)) {
					continue;
				}
				
				TileData tileData = mapData.getTileData(x, y);
				// Tiles that themselves block sight, are blocked, or are safe are never hit.
				if (tileData.lineOfSight || tileData.blocked || tileData.safe) {
					continue;
				}
				
				//check line of sight between the origin and the AoE
				Array<GridPoint2> lineOfSight = BRESENHAM.line(originX, originY, x, y);
				// The traced line includes both ends, and the target was already checked above. So
				// the origin tile and the tiles between decide; an origin that blocks sight blocks
				// every tile.
				boolean isBlocked = false;
				for (GridPoint2 gridPoint : lineOfSight) {
					if (mapData.getTileData(gridPoint.x, gridPoint.y).lineOfSight) {
						isBlocked = true;
						break;
					}
				}
				
				if (!isBlocked) {
					tilesHit.add(tileData);
				}
			}
		}
		return tilesHit;
	}
	
}
