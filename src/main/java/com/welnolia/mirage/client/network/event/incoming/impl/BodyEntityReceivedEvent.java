/*
 * Decodes a dead creature's body and adds it to the engine as an expiring, layered sprite.
 * readVars reads the id, appearance, grid position and expiry into components cached on this
 * pooled event. These are created once and overwritten on each read. doEvents copies them into
 * fresh engine-pooled components for a new entity, so the cached ones are never attached. The
 * sprite uses the DEAD frame of up to four sheets, and the entity goes to addBody rather than
 * addEntity.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.SpriteFrame;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

public class BodyEntityReceivedEvent extends AbstractPoolableIncomingEvent {
	
	/**
	 * Holding area for decoded data; these instances stay on the event and are reused by the next
	 * readVars.
	 */
	private UniqueIdComponent uniqueIdComp;
	private CreatureAppearanceComponent creatureAppearanceComp;
	private GridPositionComponent gridPositionComp;
	private ExpiringComponent expiringComp;
	
	public BodyEntityReceivedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_BODY_ENTITY, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Lazily created on first use only, then refilled in place on every later read.
		if (uniqueIdComp == null) uniqueIdComp = new UniqueIdComponent();
		uniqueIdComp.read(dataIn);
		
		if (creatureAppearanceComp == null) creatureAppearanceComp = new CreatureAppearanceComponent();
		creatureAppearanceComp.load(dataIn);
		
		if (gridPositionComp == null) gridPositionComp = new GridPositionComponent();
		gridPositionComp.load(dataIn);
		
		if (expiringComp == null) expiringComp = new ExpiringComponent();
		// The expiry duration is a float from the stream; the flag and BODY type are fixed here
		// rather than read.
		expiringComp.load(dataIn.readFloat(), true, ExpiringComponent.ExpirationType.BODY);
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen,
			ComponentRetriever componentRetriever, Connection connection) throws Exception {
		Entity bodyEntity = ingameEngine.createEntity();
		
		// Copying into engine components keeps the entity independent of the cached ones, which
		// the next event read overwrites.
		UniqueIdComponent newUniqueIdComp = ingameEngine.createComponent(UniqueIdComponent.class);
		newUniqueIdComp.load(uniqueIdComp);
		bodyEntity.add(newUniqueIdComp);
		
		GridPositionComponent newGridPositionComp = ingameEngine.createComponent(GridPositionComponent.class);
		newGridPositionComp.load(gridPositionComp);
		bodyEntity.add(newGridPositionComp);
		
		ExpiringComponent newExpiringComp = ingameEngine.createComponent(ExpiringComponent.class);
		newExpiringComp.load(expiringComp);
		bodyEntity.add(newExpiringComp);
		
		RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
		// Tile to pixel at 16 per tile, for example (5, 2) gives (80, 32), nudged by a y offset of
		// 1.
		renderPositionComp.load(gridPositionComp.x * 16, gridPositionComp.y * 16);
		renderPositionComp.yOffset = 1f;
		bodyEntity.add(renderPositionComp);
		
		// Slots are in fixed layer order: body, skin, head, back. A sprite id of -1 leaves its
		// slot null, so that layer has no region.
		TextureRegion[] spriteRegions = new TextureRegion[4];
		if (creatureAppearanceComp.bodySprite != -1) {
			spriteRegions[0] = assetController.getSpriteSheet(creatureAppearanceComp.bodySprite)[SpriteFrame.DEAD.frame];
		}
		if (creatureAppearanceComp.skinSprite != -1) {
			spriteRegions[1] = assetController.getSpriteSheet(creatureAppearanceComp.skinSprite)[SpriteFrame.DEAD.frame];
		}
		if (creatureAppearanceComp.headSprite != -1) {
			spriteRegions[2] = assetController.getSpriteSheet(creatureAppearanceComp.headSprite)[SpriteFrame.DEAD.frame];
		}
		if (creatureAppearanceComp.backSprite != -1) {
			spriteRegions[3] = assetController.getSpriteSheet(creatureAppearanceComp.backSprite)[SpriteFrame.DEAD.frame];
		}

		// Colours follow the same slot order and are taken for every layer, even one whose sprite
		// is -1.
		Color[] spriteColours = new Color[] { 
				creatureAppearanceComp.bodyColour.getColor(),
				creatureAppearanceComp.skinColour.getColor(),
				creatureAppearanceComp.headColour.getColor(),
				creatureAppearanceComp.backColour.getColor() };

		SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
		// Drawn on the BODY layer at 18 by 18, scaled by the creature's appearance scale.
		spriteComp.load(SpriteLayer.BODY, spriteRegions, spriteColours, 18f, 18f);
		spriteComp.scale = creatureAppearanceComp.scale;
		bodyEntity.add(spriteComp);
		
		ingameEngine.addBody(bodyEntity);
	}
	
	@Override
	public void reset() {}
	
}
