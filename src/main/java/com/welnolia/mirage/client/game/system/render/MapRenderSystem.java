/*
 * Renders the current tiled map through an OrthogonalTiledMapRenderer that shares the game's
 * sprite batch and follows the scaled camera. The renderer exists only after the first setMap, and
 * until then update draws nothing.
 */
package com.welnolia.mirage.client.game.system.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.welnolia.mirage.client.game.IngameEngine;

public class MapRenderSystem extends EntitySystem implements Disposable{
	
	private OrthogonalTiledMapRenderer mapRenderer;
	
	private IngameEngine ingameEngine;
	private OrthographicCamera scaledCamera;
	private SpriteBatch spriteBatch;

	public MapRenderSystem(IngameEngine ingameEngine, OrthographicCamera scaledCamera, SpriteBatch spriteBatch) {
		this.ingameEngine = ingameEngine;
		this.scaledCamera = scaledCamera;
		this.spriteBatch = spriteBatch;
	}
	
	@Override
	public void update(float deltaTime) {
		if(mapRenderer != null){
			// The tiled map renderer begins the shared batch itself, so an open batch is ended
			// first to avoid beginning it twice.
			if(spriteBatch.isDrawing())
				spriteBatch.end();
			
			mapRenderer.setView(scaledCamera);
			mapRenderer.render();
		}
	}
	
	public void setMap(TiledMap tiledMap){
		// Created on the first map and reused for later maps by swapping the map in place.
		if(mapRenderer == null){
			mapRenderer = new OrthogonalTiledMapRenderer(tiledMap, spriteBatch);
			mapRenderer.setView(scaledCamera);
		}
		else mapRenderer.setMap(tiledMap);
	}
	
	@Override
	public void dispose() {
		if(mapRenderer != null)
			mapRenderer.dispose();
	}
	
}
