/*
 * Draws the map layers beneath entities. It closes any open SpriteBatch so the tile map renderer
 * can draw, syncs the renderer with the camera and renders the background layers.
 */
package game.camera;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import lombok.extern.slf4j.Slf4j;

import game.map.TileMapRenderer;

@Slf4j
public class LowerLayerRenderSystem extends EntitySystem {

    private final OrthographicCamera camera;
    private final SpriteBatch batch;
    private final TileMapRenderer mapRenderer;

    public LowerLayerRenderSystem(OrthographicCamera camera,
                                  SpriteBatch batch,
                                  TileMapRenderer mapRenderer) {
        this.camera = camera;
        this.batch = batch;
        this.mapRenderer = mapRenderer;
    }

    @Override
    public void update(float deltaTime) {
        try {
            // Ending first avoids two batches drawing at once.
            if (batch.isDrawing()) batch.end();
            mapRenderer.updateCamera(camera);
            mapRenderer.renderBackground(deltaTime);
        } catch (Exception e) {
            log.error("Error rendering lower map layers", e);
        }
    }
}
