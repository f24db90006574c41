/*
 * Draws a white, yellow or red skull beside each entity that carries a PvP flag, taking the three
 * skull regions from the emote sprites at construction. Like the emote pass, it draws into an
 * already open sprite batch without beginning or ending it, skips off-screen entities, and can be
 * switched off with setDrawing. A flag value other than the three skull kinds removes the entity's
 * PvpFlagComponent, so the entity leaves this system's family.
 */
package com.welnolia.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PvpFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.type.EmoteType;

public class PvpFlagRenderSystem extends EntitySystem{

	private ImmutableArray<Entity> entities;
	
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	
	private ComponentRetriever componentRetriever;
	
	private boolean drawing;
	
	/**
	 * Loaded once from the emote sprite set; WHITE_SKULL is one of the two types the emote system
	 * leaves out of its own table.
	 */
	private AtlasRegion whiteSkull, yellowSkull, redSkull;
	
	public PvpFlagRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch, ComponentRetriever componentRetriever, AssetController assetController) {
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;
		
		drawing = true;
		
		whiteSkull = assetController.getEmoteSprite(EmoteType.WHITE_SKULL);
		yellowSkull = assetController.getEmoteSprite(EmoteType.YELLOW_SKULL);
		redSkull = assetController.getEmoteSprite(EmoteType.RED_SKULL);
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, SpriteComponent.class, PvpFlagComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		if(entities.size() == 0 || !drawing)
			return;
		
		for(int i = 0; i < entities.size(); i++){
			Entity entity = entities.get(i);
			RenderPositionComponent positionComp = componentRetriever.RENDER_POSITION.get(entity);
			PvpFlagComponent pvpFlagComp = componentRetriever.PVP_FLAG.get(entity);
			
			// The visibility test uses the white skull's region size for every flag colour.
			if(!inFrustum(camera, whiteSkull, positionComp))
				continue;
			
			// Each skull is placed 3 units right of the entity's offset x and 2 units up. The
			// emote system uses 3 units left, so when both icons are drawn their left edges are
			// six units apart.
			switch(pvpFlagComp.pvpType){
				case WHITE_SKULL :
					spriteBatch.draw(whiteSkull, 
									 positionComp.getX() + positionComp.xOffset + 3, 
									 positionComp.getY() + positionComp.yOffset + 2, 
									 whiteSkull.getRegionWidth() / 2, 
									 whiteSkull.getRegionHeight() / 2, 
									 whiteSkull.getRegionWidth(), 
									 whiteSkull.getRegionHeight(), 
									 1, 
									 1, 
									 0);
					break;
				case YELLOW_SKULL : 
					spriteBatch.draw(yellowSkull, 
									 positionComp.getX() + positionComp.xOffset + 3, 
									 positionComp.getY() + positionComp.yOffset + 2, 
									 yellowSkull.getRegionWidth() / 2, 
									 yellowSkull.getRegionHeight() / 2, 
									 yellowSkull.getRegionWidth(), 
									 yellowSkull.getRegionHeight(), 
									 1, 
									 1, 
									 0);
					break;
				case RED_SKULL : 
					spriteBatch.draw(redSkull, 
									 positionComp.getX() + positionComp.xOffset + 3, 
									 positionComp.getY() + positionComp.yOffset + 2, 
									 redSkull.getRegionWidth() / 2, 
									 redSkull.getRegionHeight() / 2, 
									 redSkull.getRegionWidth(), 
									 redSkull.getRegionHeight(), 
									 1, 
									 1, 
									 0);
					break;
				// Any other flag value has no icon, and removing the component takes the entity
				// out of this system's family so it stops being checked.
				default : entity.remove(PvpFlagComponent.class);
			}
		
		}
		
	}
	
	/**
	 * Same overlap test as the emote system: a region-sized box at the entity's un-offset position
	 * against the camera viewport. For example, camera y 50 with viewport height 100 covers 0 to
	 * 100, so an entity at y 95 is visible while one at y 100 is not.
	 */
	public boolean inFrustum(OrthographicCamera camera, AtlasRegion atlasRegion, RenderPositionComponent renderPositionComp){
		return  (camera.position.x - camera.viewportWidth / 2  < renderPositionComp.getX() + atlasRegion.getRegionWidth() &&camera.position.x + camera.viewportWidth / 2  > renderPositionComp.getX() &&
				 camera.position.y - camera.viewportHeight / 2 < renderPositionComp.getY() + atlasRegion.getRegionHeight() && camera.position.y + camera.viewportHeight / 2 > renderPositionComp.getY());
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}
	
}
