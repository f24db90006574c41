/*
 * Builds a loot bag on the ground from a server message. readVars decodes the id, grid position,
 * expiry and bag type into components held by the event itself. doEvents then requests fresh
 * components from the engine, loads each one from its held counterpart, and adds a sprite, a
 * render position and a lootable flag before registering the entity as a ground entity. The held
 * components stay with the pooled event and are never attached to an entity, so the next readVars
 * can refill them.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.LootableFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.LootBagType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

public class LootDropEvent extends AbstractPoolableIncomingEvent {
	
	//Components
	private UniqueIdComponent uniqueIdComp;
	private GridPositionComponent gridPositionComp;
	private ExpiringComponent expiringComp;
	private LootBagType lootbagType;
	
	public LootDropEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_LOOT_DROP, gameController, eventFactory, true);
	}
	
	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Each holder is created once, on first use, and is reused by every later read of this
		// pooled instance, so decoding further drops creates no new holder components.
		if (uniqueIdComp == null) {
			uniqueIdComp = new UniqueIdComponent();
		}
		
		uniqueIdComp.read(dataIn);
		
		if (gridPositionComp == null) {
			gridPositionComp = new GridPositionComponent();
		}
		
		gridPositionComp.load(dataIn);
		
		if (expiringComp == null) {
			expiringComp = new ExpiringComponent();
		}
		
		// Stream order is id, grid position, expiry float, then bag type byte. The expiry is
		// tagged as a ground entity expiration.
		expiringComp.load(dataIn.readFloat(), true, ExpiringComponent.ExpirationType.GROUND_ENTITY);
		
		lootbagType = LootBagType.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
			IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
		
		Entity lootEntity = ingameEngine.createEntity();
		
		//UniqueIdComponent
		UniqueIdComponent newUniqueIdComp = ingameEngine.createComponent(UniqueIdComponent.class);
		newUniqueIdComp.load(uniqueIdComp);
		lootEntity.add(newUniqueIdComp);
		
		//GridPositionComponent
		GridPositionComponent newGridPositionComp = ingameEngine.createComponent(GridPositionComponent.class);
		newGridPositionComp.load(gridPositionComp);
		lootEntity.add(newGridPositionComp);
		
		//ExpiringComponent
		ExpiringComponent newExpiringComp = ingameEngine.createComponent(ExpiringComponent.class);
		newExpiringComp.load(expiringComp);
		lootEntity.add(newExpiringComp);
		
		//RenderPositionComponent (16 pixels per grid tile)
		RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
		// Tile to pixel conversion: grid (3, 5) renders at (48, 80).
		renderPositionComp.load(gridPositionComp.x * 16, gridPositionComp.y * 16);
		renderPositionComp.yOffset = 1.0f;
		lootEntity.add(renderPositionComp);
		
		//LootableFlagComponent
		LootableFlagComponent lootableFlagComp = ingameEngine.createComponent(LootableFlagComponent.class);
		lootEntity.add(lootableFlagComp);
		
		//SpriteComponent
		SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
		// Both the layer and the sprite are picked by bag type. A new Color is built from WHITE
		// instead of passing the shared constant, so later tint changes on this sprite cannot
		// alter Color.WHITE itself.
		spriteComp.load(SpriteLayer.forLootBagType(lootbagType), assetController.getLootbagSprite(lootbagType),
				new Color(Color.WHITE), 18.0f, 18.0f);
		lootEntity.add(spriteComp);
		
		ingameEngine.addGroundEntity(lootEntity);
	}
	
	@Override
	public void reset() {
		//Nothing to do
	}
}
