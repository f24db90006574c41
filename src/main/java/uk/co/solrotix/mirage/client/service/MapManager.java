/*
 * Loads Tiled maps from packedmaps/<id>.tmx in the background through an AssetManager using
 * AtlasTmxMapLoader. loadMap queues the file and sets the loading flag, and update must be polled
 * each frame. When the asset manager finishes, update calls handleNewMap, which unloads the
 * previous map file, builds MapData from the new TiledMap and adds an entity for each static light
 * and sign. It then runs the caller's one-shot callback.
 */
package uk.co.solrotix.mirage.client.service;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Disposable;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SignComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.world.LightData;
import uk.co.solrotix.mirage.shared.world.MapData;
import uk.co.solrotix.mirage.shared.world.SignData;

/**
 * Handles loading maps and building their entities etc
 */
public class MapManager implements Disposable
{
    private MapData currentMapData;
    /**
     * Run once after the map's entities are built, then cleared so it cannot fire again.
     */
    private Runnable executeOnceLoaded;

    /**
     * The map id whose file handleNewMap fetches; the previous map is instead unloaded by
     * currentMapData.id.
     */
    private int loadingMapId;

    private IngameEngine ingameEngine;
    private AssetManager tiledMapAssetManager;

    private boolean loading;

    public MapManager(IngameEngine ingameEngine)
    {
        this.ingameEngine = ingameEngine;
        this.tiledMapAssetManager = new AssetManager();
        this.tiledMapAssetManager.setLoader(TiledMap.class, new AtlasTmxMapLoader());
        this.loading = false;
    }

    // returns true if a map finished loading during this update
    public boolean update()
    {
        // AssetManager.update returns true once its queue is finished. The loading flag stops
        // handleNewMap from running again on every later frame while the queue stays empty.
        if(loading && tiledMapAssetManager.update())
        {
            handleNewMap();
            return true;
        }

        return false;
    }

    public void loadMap(int mapId, Runnable executeOnceLoaded)
    {
        // Calling again before the first load completes replaces the pending id and callback, so
        // only the latest callback runs.
        this.loadingMapId = mapId;
        this.executeOnceLoaded = executeOnceLoaded;
        this.loading = true;
        tiledMapAssetManager.load("packedmaps/" + mapId + ".tmx", TiledMap.class);
    }

    public MapData getCurrentMapData()
    {
        return currentMapData;
    }

    public void handleNewMap()
    {
        loading = false;
        // Unload the old map and process the new one
        if(currentMapData != null)
        {
            // The old file is unloaded by the id stored in its MapData, so that id has to match
            // the number used in its file name.
            tiledMapAssetManager.unload("packedmaps/" + currentMapData.id+ ".tmx");
        }

        TiledMap newTiledMap = tiledMapAssetManager.get("packedmaps/" + loadingMapId + ".tmx");

        currentMapData = process(newTiledMap);

        for(LightData lightData : currentMapData.staticLightData)
        {
            RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
            // Grid coordinates are multiplied by 16 for the render position; for example a light
            // at (3, 5) renders at (48, 80).
            renderPositionComponent.build(lightData.getX() * 16, lightData.getY() * 16);

            LightComponent lightComponent = ingameEngine.createComponent(LightComponent.class);
            lightComponent.load(lightData.getLightSizeType(), lightData.getColor());

            Entity newEntity = ingameEngine.createEntity();
            newEntity.add(renderPositionComponent);
            newEntity.add(lightComponent);
            ingameEngine.addEntity(newEntity);
        }

        for(SignData signData : currentMapData.staticSignData)
        {
            RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
            renderPositionComponent.build(signData.getX() * 16, signData.getY() * 16);

            // Signs carry both a grid position and a render position, plus a sign emote; lights
            // get only a render position and light data.
            GridPositionComponent gridPositionComponent = ingameEngine.createComponent(GridPositionComponent.class);
            gridPositionComponent.load(signData.getX(), signData.getY());

            EmoteComponent emoteComponent = ingameEngine.createComponent(EmoteComponent.class);
            emoteComponent.load(Emote.SIGN);

            SignComponent signComponent = ingameEngine.createComponent(SignComponent.class).build(signData);

            Entity newEntity = ingameEngine.createEntity();
            newEntity.add(renderPositionComponent);
            newEntity.add(emoteComponent);
            newEntity.add(signComponent);
            newEntity.add(gridPositionComponent);
            ingameEngine.addEntity(newEntity);
        }

        // The callback runs only after all static light and sign entities have been added to the
        // engine.
        if(executeOnceLoaded != null)
        {
            executeOnceLoaded.run();
            executeOnceLoaded = null;
        }
    }

    @Override
    public void dispose()
    {
        tiledMapAssetManager.dispose();
    }

    /**
     * Static, so MapData can be built from any TiledMap without a MapManager instance.
     */
    public static final MapData process(TiledMap tiledMap)
    {
        return new MapData(tiledMap);
    }
}
