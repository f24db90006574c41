/*
 * Draws an emote icon over each entity that has a render position, a sprite and an emote
 * component, using a table of atlas regions built once in the constructor. update draws straight
 * into the shared sprite batch without calling begin or end, so the batch must already be drawing
 * when this system runs. Entities outside the camera's view are skipped, and setDrawing turns the
 * whole pass off.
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
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.type.EmoteType;

import java.util.Hashtable;

public class EmoteRenderSystem extends EntitySystem{

	private ImmutableArray<Entity> entities;
	
	private OrthographicCamera camera;
	private SpriteBatch spriteBatch;
	
	private ComponentRetriever componentRetriever;
	
	/**
	 * Filled once from the asset controller for every emote type except NONE and WHITE_SKULL,
	 * which get no entry.
	 */
	private Hashtable<EmoteType, AtlasRegion> emoteLookup;
	
	private boolean drawing;
	
	public EmoteRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch, ComponentRetriever componentRetriever, AssetController assetController) {
		this.camera = camera;
		this.spriteBatch = spriteBatch;
		this.componentRetriever = componentRetriever;
		
		emoteLookup = new Hashtable<>();
		drawing = true;
		
		for(EmoteType emoteType : EmoteType.values()){
			if(emoteType == EmoteType.NONE || emoteType == EmoteType.WHITE_SKULL)
				continue;
			emoteLookup.put(emoteType, assetController.getEmoteSprite(emoteType));
		}
	}
	
	@Override
	public void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, SpriteComponent.class, EmoteComponent.class).get());
	}
	
	@Override
	public void update(float deltaTime) {
		// Returns before touching the batch when the family is empty or drawing is switched off.
		if(entities.size() == 0 || !drawing)
			return;
		
		for(int i = 0; i < entities.size(); i++){
			Entity entity = entities.get(i);
			EmoteComponent emoteComp = componentRetriever.EMOTE.get(entity);
			AtlasRegion atlasRegion = emoteLookup.get(emoteComp.emoteType);
			RenderPositionComponent positionComp = componentRetriever.RENDER_POSITION.get(entity);
			
			if(!inFrustum(camera, atlasRegion, positionComp))
				continue;
			
			// The icon sits 3 units left of and 2 units above the entity's offset position. The
			// origin is half the region size by integer division (a 15-wide region gives 7), which
			// has no visible effect because scale is 1 and rotation is 0.
			spriteBatch.draw(atlasRegion, 
							 positionComp.getX() + positionComp.xOffset - 3 , 
							 positionComp.getY() + positionComp.yOffset + 2, 
							 atlasRegion.getRegionWidth() / 2, 
							 atlasRegion.getRegionHeight() / 2,
							 atlasRegion.getRegionWidth(), 
							 atlasRegion.getRegionHeight(), 
							 1, 
							 1, 
							 0);
		}
	}
	
	/**
	 * Overlap test between the camera viewport and a region-sized box at the entity's position
	 * without its offsets. For example, camera x 100 with viewport width 200 spans 0 to 200, and
	 * an entity at x -10 with a 16-wide region reaches 6, which is past 0, so it counts as
	 * visible.
	 */
	public boolean inFrustum(OrthographicCamera camera, AtlasRegion atlasRegion, RenderPositionComponent renderPositionComp){
		return  (camera.position.x - camera.viewportWidth / 2  < renderPositionComp.getX() + atlasRegion.getRegionWidth() &&camera.position.x + camera.viewportWidth / 2  > renderPositionComp.getX() &&
				 camera.position.y - camera.viewportHeight / 2 < renderPositionComp.getY() + atlasRegion.getRegionHeight() && camera.position.y + camera.viewportHeight / 2 > renderPositionComp.getY());
	}

	public void setDrawing(boolean drawing) {
		this.drawing = drawing;
	}
	
}
