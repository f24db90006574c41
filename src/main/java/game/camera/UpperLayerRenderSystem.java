/*
 * Draws the map's foreground layers over entities. It closes any open SpriteBatch, syncs the tile
 * map renderer with the camera and renders the foreground.
 */
package game.camera;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.map.TileMapRenderer;

public class UpperLayerRenderSystem extends EntitySystem {
    private final OrthographicCamera camera;
    private final SpriteBatch batch;
    private final TileMapRenderer mapRenderer;


    public UpperLayerRenderSystem(OrthographicCamera camera,
                                  SpriteBatch batch,
                                  TileMapRenderer mapRenderer) {

        this.camera = camera;
        this.batch = batch;
        this.mapRenderer = mapRenderer;
    }


    @Override
    public void update(float deltaTime) {
        // Unlike the lower-layer system, errors here are not caught and reach the engine's update.
        if (batch.isDrawing()) batch.end();

        mapRenderer.updateCamera(camera);
        mapRenderer.renderForeground(deltaTime);
    }
}
