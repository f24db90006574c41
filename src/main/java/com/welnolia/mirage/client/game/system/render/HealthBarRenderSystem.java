/*
 * Draws a small health bar for each creature other than the player, filtered by the player's
 * show-health-bars preference and sized by the bar-size preference and scale. Each creature's
 * world position is projected through the scaled map camera into window coordinates, and the bars
 * are then drawn with the text camera's projection, so their size is multiplied only by scale. The
 * pass begins the shared batch if needed and ends it at the end of every update, even when drawing
 * is off or no player exists, leaving the batch closed and its colour white.
 */
package com.welnolia.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector3;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.type.HealthBarSizePreference;
import com.welnolia.mirage.client.type.ShowHealthBarsPreference;

public class HealthBarRenderSystem extends EntitySystem{
	
	private ImmutableArray<Entity> entities;
	
	private GameController gameController;
	private OrthographicCamera scaledMapCamera,mapTextCamera;
	private SpriteBatch spriteBatch;
	
	private ComponentRetriever componentRetriever;
	private IngameEngine ingameEngine;
	
	private boolean drawing;
	/**
	 * Multiplier on both the bar's size and its offsets from the projected anchor point; starts at
	 * 1.
	 */
	private float scale;
	
	private AtlasRegion barBackgroundRegion, barRegion;
	
	public HealthBarRenderSystem(GameController gameController, OrthographicCamera scaledMapCamera, OrthographicCamera mapTextCamera, SpriteBatch spriteBatch, AssetController assetController, ComponentRetriever componentRetriever, IngameEngine ingameEngine) {
		this.gameController = gameController;
		this.scaledMapCamera = scaledMapCamera;
		this.mapTextCamera = mapTextCamera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;
		this.ingameEngine = ingameEngine;
		
		drawing = true;
		scale = 1;
		
		barBackgroundRegion = assetController.getHealthBarBackgroundRegion();
		barRegion = assetController.getHealthBarRegion();
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, CreatureRenderMetaComponent.class).exclude(ThePlayerComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		// Nothing is drawn until the player entity exists, because the target checks read its
		// PlayerTargetComponent.
		if(drawing && ingameEngine.getPlayerEntity() != null){
			spriteBatch.setProjectionMatrix(mapTextCamera.combined);
			if(!spriteBatch.isDrawing()) 
				spriteBatch.begin();
			
			ShowHealthBarsPreference showHealthBarsPreference = gameController.getPreferencesService().getShowHealthBarsPreference();
			HealthBarSizePreference healthBarSizePreference = gameController.getPreferencesService().getHealthBarSizePreference();
			PlayerTargetComponent playerTargetComponent = componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity());
			
			float healthBarWidth = healthBarSizePreference.width;
			
			for(int i = 0; i < entities.size(); i++){
				Entity entity = entities.get(i);
				
				// In target-only mode every creature except the player's current target is
				// skipped, and a missing target component or null target hides all bars.
				if(showHealthBarsPreference == ShowHealthBarsPreference.TARGET_ONLY && (playerTargetComponent == null || playerTargetComponent.getTarget() == null || 
				   !playerTargetComponent.getTarget().equals(entity)))
					continue;
				
				CreatureRenderMetaComponent creatureRenderMetaComp = componentRetriever.CREATURE_RENDER_META.get(entity);
				RenderPositionComponent positionComp = componentRetriever.RENDER_POSITION.get(entity);
				
				// The anchor is 8 units right and 19 units up from the creature's offset position,
				// converted to window coordinates for the text camera.
				Vector3 renderPos = scaledMapCamera.project(new Vector3(positionComp.getX() + positionComp.xOffset + 8, positionComp.getY() + positionComp.yOffset + 16 + 3, 0));
				
				// Injured-only mode hides creatures at full health, but the current target keeps
				// its bar even when unhurt.
				if(showHealthBarsPreference == ShowHealthBarsPreference.INJURED_CREATURES){
					VitalsComponent vitalsComp = componentRetriever.VITALS.get(entity);
					if(vitalsComp.currentHealth == vitalsComp.maxHealth && (playerTargetComponent == null || playerTargetComponent.getTarget() == null || 
					  !playerTargetComponent.getTarget().equals(entity)))
						continue;
				}
				
				// The background is 2 + width by 3 units, scaled from its bottom-left corner,
				// which leaves a one-unit border around a full bar. For example, width 20, scale 2
				// and anchor x 100 give a background from 79 to 123 and a bar starting at 81, so a
				// full 20-unit bar ends at 121.
				spriteBatch.setColor(Color.WHITE);
				
				// Bar background
				spriteBatch.draw(barBackgroundRegion, 
						renderPos.x - (1 + healthBarWidth) / 2 * scale, 
				 		renderPos.y - 5f * scale,
				 		0,
				 		0,
				 		2 + healthBarWidth,
				 		3,
				 		scale,
				 		scale,
				 		0);
				
				// The bar is tinted with the creature's health colour and drawn one scaled unit up
				// and right of the background's corner. Its length is the creature's own
				// healthBarWidth, not the preference width.
				spriteBatch.setColor(creatureRenderMetaComp.healthColor);
				
				// Bar
				spriteBatch.draw(barRegion, 
						renderPos.x - (healthBarWidth - 1) / 2 * scale, 
						renderPos.y - 5f * scale + 1f * scale,
						0,
						0,
						creatureRenderMetaComp.healthBarWidth,
						1,
						scale,
						scale,
						0);
			}
		}

		// Runs whether or not anything was drawn, so a batch left open by an earlier system is
		// closed here as well.
		spriteBatch.setColor(Color.WHITE);
		if(spriteBatch.isDrawing())
			spriteBatch.end();	
	}
	
	public void setDrawing(boolean drawing){
		this.drawing = drawing;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	
}
