package com.welnolia.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.world.MapData;

/**
 * Keeps the map camera centred on the player's render position while clamping it so the view never
 * runs past the map edges. It only recomputes when that position changes.
 */
public class CameraPositionSystem extends EntitySystem {
		
	private Entity playerEntity;
	
	private IngameEngine ingameEngine;
	
	private OrthographicCamera scaledMapCamera;
	
	private ComponentRetriever componentRetriever;
	
	private float previousPositionX;
	private float previousPositionY;
	
	public CameraPositionSystem(IngameEngine ingameEngine, OrthographicCamera scaledMapCamera, ComponentRetriever componentRetriever) {
		this.ingameEngine = ingameEngine;
		this.scaledMapCamera = scaledMapCamera;
		this.componentRetriever = componentRetriever;
		
		// With a start of (0, 0), a player drawn exactly at the origin is not centred until it
		// moves or evaluate() is called.
		previousPositionX = 0;
		previousPositionY = 0;
	}

	@Override
	public void update(float deltaTime) { 
		if(playerEntity != null) {
			MapData mapData = ingameEngine.getMapData();
			RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
			
			// The change check covers only the player's position, not zoom or viewport size. A
			// missing component leaves the camera where it is.
			if(renderPositionComp != null && (renderPositionComp.getX() != previousPositionX || renderPositionComp.getY() != previousPositionY)) {
				previousPositionX = renderPositionComp.getX();
				previousPositionY = renderPositionComp.getY();
				
				// centre on the middle of the player's 16 pixel tile
				float positionX = previousPositionX + 8.0F;
				float positionY = previousPositionY + 8.0F;
				
				// World size of the visible area. For example, a 320-wide viewport at zoom 0.5
				// covers 160 pixels, or 10 tiles.
				float zoomedViewportWidth = scaledMapCamera.viewportWidth * scaledMapCamera.zoom;
				float zoomedViewportHeight = scaledMapCamera.viewportHeight * scaledMapCamera.zoom;
				
				// use middle of map if viewport size greater than map size
				if(zoomedViewportWidth > mapData.width * 16) {
					positionX = (mapData.width * 16) / 2;
				} 
				// lock camera X to left edge of map
				else if(positionX - zoomedViewportWidth / 2 < 0) {
					positionX = zoomedViewportWidth / 2;
				}
				// lock camera X to right edge of map
				else if(zoomedViewportWidth / 2 + positionX > mapData.width * 16) {
					positionX = (mapData.width * 16) - zoomedViewportWidth / 2;
				}
				
				// use middle of map if viewport is bigger than map
				if(zoomedViewportHeight > mapData.height * 16) {
					positionY = (mapData.height * 16) / 2;
				} 
				// lock camera Y to bottom edge of map
				else if(positionY - zoomedViewportHeight / 2 < 0) {
					positionY = zoomedViewportHeight / 2;
				}
				// lock camera Y to top edge of map
				else if(zoomedViewportHeight / 2 + positionY > mapData.height * 16) {
					positionY = (mapData.height * 16) - zoomedViewportHeight / 2;
				}
				
				scaledMapCamera.position.x = positionX;
				scaledMapCamera.position.y = positionY;
				scaledMapCamera.update();
			}
		}
	}
	
	public void setPlayerEntity(Entity playerEntity) {
		this.playerEntity = playerEntity;
	}
	
	/**
	 * Forces the next update to re-centre even if the player has not moved, as long as the player
	 * is not drawn at exactly (-1, -1).
	 */
	public void evaluate() {
		previousPositionX = -1f;
		previousPositionY = -1f;
	}
}
