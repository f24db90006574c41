/*
 * Draws a tiled map through the shared sprite batch on every engine update, once a map has been
 * supplied. setMap creates the renderer on its first call and reuses it afterwards, so update
 * draws nothing until setMap has run, and dispose releases the renderer only if one was created.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.utils.Disposable;

public class MapRenderSystem extends EntitySystem implements Disposable {

	private OrthogonalTiledMapRenderer mapRenderer;

    private final OrthographicCamera scaledCamera;
	
	private final SpriteBatch spriteBatch;
	
	public MapRenderSystem(OrthographicCamera scaledCamera, SpriteBatch spriteBatch) {
		this.scaledCamera = scaledCamera;
		this.spriteBatch = spriteBatch;
	}
	
	@Override	
	public void update(final float deltaTime) {		
		if (this.mapRenderer != null) {
            // The map renderer begins and ends the batch itself, and SpriteBatch.begin throws on a
            // batch that is already drawing, so a batch left open by an earlier system is closed
            // first.
            if (this.spriteBatch.isDrawing()) {
                this.spriteBatch.end();
            }

            // The view is set again every frame so that camera movement since the last frame is
            // followed.
            this.mapRenderer.setView(this.scaledCamera);
            this.mapRenderer.render();
        }
	}

	public void setMap(final TiledMap map) {
		if (this.mapRenderer == null) {
			this.mapRenderer = new OrthogonalTiledMapRenderer(map, this.spriteBatch);
            this.mapRenderer.setView(this.scaledCamera);
        } else {
        	this.mapRenderer.setMap(map);
        }
	}
	
	@Override
	public void dispose() {
		if (this.mapRenderer != null) {
			this.mapRenderer.dispose();
		}
	}
}
