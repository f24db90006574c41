/*
 * Reads a body entity from the stream and adds it to the in-game engine. readVars must run before
 * doWork: it fills four scratch components in wire order (unique id, appearance, grid position,
 * then one float for expiry). doWork copies those into fresh engine-created components, adds a
 * render position and a sprite built from the dead frame of each appearance layer, and only then
 * adds the finished entity. The scratch components are kept and refilled on each later read of
 * this pooled event.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.type.SpriteFrame;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class BodyEntityReceivedEvent extends AbstractIngamePoolableEvent {

	/**
	 * Scratch holders for the decoded packet. They are created once, on the first readVars, and
	 * reused for later reads. doWork copies them, so they are never attached to an entity.
	 */
	private UniqueIdComponent uniqueIdComp;
	private CreatureAppearanceComponent creatureAppearanceComp;
	private GridPositionComponent gridPositionComp;
	private ExpiringComponent expiringComp;
	
	public BodyEntityReceivedEvent(GameController gameController, EventFactory eventFactory) {
		super(24, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Each component is created lazily on first use. Every later read overwrites the same
		// instance instead of allocating a new one.
		if (uniqueIdComp == null) {
			uniqueIdComp = new UniqueIdComponent();
		}
		uniqueIdComp.read(dataIn);
		if (creatureAppearanceComp == null) {
			creatureAppearanceComp = new CreatureAppearanceComponent();
		}
		creatureAppearanceComp.load(dataIn);
		if (gridPositionComp == null) {
			gridPositionComp = new GridPositionComponent();
		}
		gridPositionComp.load(dataIn);
		if (expiringComp == null) {
			expiringComp = new ExpiringComponent();
		}
		// Only the expiry duration comes from the stream. The other two arguments are fixed for
		// every body.
		expiringComp.load(dataIn.readFloat(), true, ExpiringComponent.ExpirationType.NORMAL);
	}

	@Override
	public void doWork() throws Exception {
		Entity bodyEntity = ingameEngine.createEntity();
		
		// The engine's own components receive copies of the scratch values, so the next readVars
		// can overwrite the scratch instances without touching an entity already in the world.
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
		// Converts grid cells to pixels at 16 per cell. For example, grid (3, 5) gives render
		// position (48, 80).
		renderPositionComp.load(gridPositionComp.x * 16, gridPositionComp.y * 16);
		renderPositionComp.yOffset = 1f;
		bodyEntity.add(renderPositionComp);
		
		// The slots are body, skin and head, in that order. A sprite index of -1 leaves its slot
		// null instead of indexing the sprite sheet with -1.
		TextureRegion spriteRegions[] = new TextureRegion[3];
		if (creatureAppearanceComp.bodySprite != -1) {
			spriteRegions[0] = assetController.getSpriteSheet()[creatureAppearanceComp.bodySprite][SpriteFrame.DEAD.frame];
		}
		if (creatureAppearanceComp.skinSprite != -1) {
			spriteRegions[1] = assetController.getSpriteSheet()[creatureAppearanceComp.skinSprite][SpriteFrame.DEAD.frame];
		}
		if (creatureAppearanceComp.headSprite != -1) {
			spriteRegions[2] = assetController.getSpriteSheet()[creatureAppearanceComp.headSprite][SpriteFrame.DEAD.frame];
		}
		// The colours follow the same body, skin, head order, so colour i tints region i.
		Color[] spriteColours = {
				creatureAppearanceComp.bodyColour.getColor(),
				creatureAppearanceComp.skinColour.getColor(),
				creatureAppearanceComp.headColour.getColor()
			};
		SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
		spriteComp.load(
					SpriteLayer.BODY,
					spriteRegions,
					spriteColours,
					18f,
					18f
				);
		bodyEntity.add(spriteComp);
		
		// The entity is added to the engine only after all five components are attached.
		ingameEngine.addEntity(bodyEntity);
	}

	/**
	 * Nothing is cleared, because every field is refilled by the next readVars before doWork uses
	 * it again.
	 */
	@Override
	public void reset() {
	}

}
