/*
 * An Ashley engine that renders one fixed tiled map and its static lights as a menu backdrop. The
 * constructor builds the camera and viewport, registers the map and light render systems, then
 * loads the map and creates one pooled entity for each static light. update loads the camera
 * projection into the shared batch before the systems run. resize and dispose pass through to the
 * viewport and both systems.
 */
package uk.co.solrotix.mirage.client.ui.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.system.render.LightRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.MapRenderSystem;
import uk.co.solrotix.mirage.client.service.MapManager;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.world.LightData;
import uk.co.solrotix.mirage.shared.world.MapData;

public class MenuEngine extends PooledEngine implements Disposable, EngineConstants {

    private final SpriteBatch spriteBatch;

    private final OrthographicCamera scaledMapCamera;
    private final ExtendViewport worldViewport;

    private final MapRenderSystem mapRenderSystem;
    private final LightRenderSystem lightRenderSystem;

    public MenuEngine(MirageGame game, SpriteBatch spriteBatch) {
        super();

        this.spriteBatch = spriteBatch;

        this.scaledMapCamera = new OrthographicCamera();
        // The minimum world size is CAMERA_TILES tiles of 16 pixels on each axis; for example,
        // CAMERA_TILES of 10 gives 160 by 160.
        this.worldViewport = new ExtendViewport(ClientConstants.CAMERA_TILES * 16.0f,
                ClientConstants.CAMERA_TILES * 16.0f,
                scaledMapCamera);

        mapRenderSystem = new MapRenderSystem(scaledMapCamera, spriteBatch);
        addSystem(mapRenderSystem);

        lightRenderSystem = new LightRenderSystem(this, spriteBatch, scaledMapCamera, game);
        addSystem(lightRenderSystem);

        loadMap();
    }

    private void loadMap() {
        AtlasTmxMapLoader atlasTmxMapLoader = new AtlasTmxMapLoader();
        MapData mapData = MapManager.process(atlasTmxMapLoader.load("packedmaps/75.tmx"));

        mapRenderSystem.setMap(mapData.tiledMap);

        // The camera is placed at a fixed spot 408 pixels from the left and 408 from the top; a
        // map 100 tiles high gives y = 1600 - 408 = 1192.
        scaledMapCamera.position.x = 408;
        scaledMapCamera.position.y = mapData.height * 16 - 408;

        for (LightData lightData : mapData.staticLightData) {
            // Components come from the engine's pool, and light positions are converted from tiles
            // to pixels by multiplying by 16.
            RenderPositionComponent renderPositionComponent = createComponent(RenderPositionComponent.class);
            renderPositionComponent.build(lightData.getX() * 16, lightData.getY() * 16);

            LightComponent lightComponent = createComponent(LightComponent.class);
            lightComponent.load(lightData.getLightSizeType(), lightData.getColor());

            Entity lightEntity = createEntity();
            lightEntity.add(renderPositionComponent);
            lightEntity.add(lightComponent);

            addEntity(lightEntity);
        }
    }

    @Override
    public void update(float deltaTime) {
        // Only the projection matrix is set, without the camera's view transform.
        spriteBatch.setProjectionMatrix(scaledMapCamera.projection);

        super.update(deltaTime);
    }

    @Override
    public void dispose() {
        // Pooled entities are removed before the systems are disposed.
        removeAllEntities();

        mapRenderSystem.dispose();
        lightRenderSystem.dispose();
    }

    public void resize(int width, int height) {
        // Passing false keeps the camera at the fixed position set in loadMap instead of
        // recentring it.
        worldViewport.update(width, height, false);
        lightRenderSystem.resize(width, height);
    }
}
