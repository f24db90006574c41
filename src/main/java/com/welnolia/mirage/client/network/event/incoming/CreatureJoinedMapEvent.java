/*
 * Builds the client entity for a creature entering the map. readVars decodes creature data,
 * appearance, grid position and vitals into holder components kept on this event, then reads a
 * travel-type byte. doWork fills fresh engine-created components from those holders and adds
 * movement, render position, animation, name text, sprite and render-meta components. It then
 * computes the health colouring, registers the entity with the engine and, for warp arrivals, adds
 * a warp effect. The holders stay on the event and are refilled by the next readVars, which is why
 * doWork builds new components instead of attaching them.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.type.MapTravelType;
import com.welnolia.mirage.client.game.type.SpriteLayer;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class CreatureJoinedMapEvent extends AbstractIngamePoolableEvent {
	
	/**
	 * Holder objects like this one are created lazily on the first readVars and reused afterwards.
	 */
	public CreatureDataComponent creatureDataComp;
	private CreatureAppearanceComponent creatureAppearanceComp;
	public GridPositionComponent gridPositionComp;
	public VitalsComponent vitalsComp;
	private MapTravelType mapTravelType;
	
	public CreatureJoinedMapEvent(GameController gameController, EventFactory eventFactory) {
		super(8, gameController, eventFactory);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// The holder is created with new on first use; later messages overwrite it through load.
		if(this.creatureDataComp == null) {
			this.creatureDataComp = new CreatureDataComponent();
		}
		// Load order is creature data, appearance, grid position, vitals, then the travel byte,
		// and it must match the stream.
		this.creatureDataComp.load(dataIn);
		if(this.creatureAppearanceComp == null) {
			this.creatureAppearanceComp = new CreatureAppearanceComponent();
		}
		this.creatureAppearanceComp.load(dataIn);
		if(this.gridPositionComp == null) {
			this.gridPositionComp = new GridPositionComponent();
		}
		this.gridPositionComp.load(dataIn);
		if(this.vitalsComp == null) {
			this.vitalsComp = new VitalsComponent();
		}
		this.vitalsComp.load(dataIn);
		// The travel type decides below whether a warp effect is added.
		this.mapTravelType = MapTravelType.forId(dataIn.readByte());
	}

	@Override
	public void doWork() throws Exception {
		Entity creatureEntity = ingameEngine.createEntity();
		
		CreatureDataComponent newCreatureDataComp = ingameEngine.createComponent(CreatureDataComponent.class);
		// A new component is filled from the holder, so the entity does not hold the object that
		// the next readVars overwrites.
		newCreatureDataComp.load(this.creatureDataComp);
		creatureEntity.add(newCreatureDataComp);
		
		GridPositionComponent newGridPositionComp = ingameEngine.createComponent(GridPositionComponent.class);
		newGridPositionComp.load(this.gridPositionComp);
		creatureEntity.add(newGridPositionComp);
		
		VitalsComponent newVitalsComp = ingameEngine.createComponent(VitalsComponent.class);
		newVitalsComp.load(this.vitalsComp);
		creatureEntity.add(newVitalsComp);
		
		GridMovementComponent gridMovementComp = ingameEngine.createComponent(GridMovementComponent.class);
		// Movement speed comes from the creature data just loaded.
		gridMovementComp.load(newCreatureDataComp.movementSpeed);
		creatureEntity.add(gridMovementComp);
		
		RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
		// Grid tiles are 16 pixels apart, so tile (5, 3) renders at (80, 48).
		renderPositionComp.load(newGridPositionComp.x * 16, newGridPositionComp.y * 16);
		renderPositionComp.yOffset = 1;
		creatureEntity.add(renderPositionComp);
		
		SpriteMovementAnimationComponent spriteMovementAnimationComp = ingameEngine.createComponent(SpriteMovementAnimationComponent.class);
		// The animation is built from the appearance holder and the creature's facing direction in
		// the sprite sheet.
		spriteMovementAnimationComp.load(this.creatureAppearanceComp, newCreatureDataComp.direction, this.assetController.getSpriteSheet());
		creatureEntity.add(spriteMovementAnimationComp);
		
		TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
		// The name text starts white and is passed with the vitals to calculateHealthColor below.
		textComp.load(newCreatureDataComp.name, Color.WHITE);
		creatureEntity.add(textComp);
		
		SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
		// The sprite starts on the standing frames and layer colours of the animation, at 18 by
		// 18.
		spriteComp.load(SpriteLayer.CREATURE, spriteMovementAnimationComp.getStandingFrames(), 
				spriteMovementAnimationComp.getLayerColours(), 18.0F, 18.0F);
		creatureEntity.add(spriteComp);
		
		// The render-meta component is added empty and handed to calculateHealthColor together
		// with the new vitals.
		CreatureRenderMetaComponent creatureRenderMetaComp = ingameEngine.createComponent(CreatureRenderMetaComponent.class);
		creatureEntity.add(creatureRenderMetaComp);
		
		CreatureUtils.calculateHealthColor(
			newVitalsComp,
			creatureRenderMetaComp,
			textComp,
			this.gameController,
			this.componentRetriever.THE_PLAYER.has(creatureEntity)
		);
		
		// The entity is registered only after all its components are added.
		this.ingameEngine.addNewCreature(creatureEntity, false);
		
		// Only warp arrivals get the warp effect; other arrivals just appear.
		if(this.mapTravelType == MapTravelType.WARP) {
			CreatureUtils.addWarpPoof(creatureEntity, this.ingameEngine, this.assetController, this.componentRetriever);
		}
	}
	
	/**
	 * The holders are deliberately kept, so the next readVars reuses them.
	 */
	@Override
	public void reset() {
		
	}
	
}
