/*
 * Loads Tiled maps asynchronously by numeric id and holds the single current MapData. loadMap
 * queues "packedmaps/<id>.tmx" on a private AssetManager and sets the loading flag. update must
 * then be called repeatedly until the manager finishes, after which handleNewMap runs.
 * handleNewMap unloads the previous map, builds MapData through process, adds one light entity per
 * static light and runs the completion callback once. process replaces tiles tagged with an
 * animation property by shared animated tiles before MapData reads the map.
 */
package com.welnolia.mirage.client.game.world;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;

import java.util.HashMap;
import java.util.Iterator;

public class MapManager implements Disposable {

    private MapData currentMapData;
    /**
     * Cleared after it runs, so it fires at most once per load.
     */
    private Runnable executeOnceLoaded;
    /**
     * Holds the id of the most recent loadMap call. A second call before completion replaces both
     * this id and the callback.
     */
    private int loadingMapId;

    private IngameEngine ingameEngine;

    private AssetManager tiledMapAssetManager;
    /**
     * Gates update so handleNewMap runs once per load, not on every call after the asset manager
     * is done.
     */
    private boolean loading;

    public MapManager(IngameEngine ingameEngine) {
        this.ingameEngine = ingameEngine;

        tiledMapAssetManager = new AssetManager();
        // TiledMap assets are read with libGDX's atlas-based TMX loader.
        tiledMapAssetManager.setLoader(TiledMap.class, new AtlasTmxMapLoader());

        loading = false;
    }

    /**
     * @return true if a newly loaded map was handled
     */
    public boolean update() {
        // AssetManager.update advances loading and returns true once every queued asset is loaded.
        if (loading && tiledMapAssetManager.update()) {
            handleNewMap();
            return true;
        }
        else {
            return false;
        }
    }

    public void loadMap(int mapId, Runnable executeOnceLoaded) {
        loadingMapId = mapId;
        this.executeOnceLoaded = executeOnceLoaded;
        loading = true;
        tiledMapAssetManager.load("packedmaps/" + mapId + ".tmx", TiledMap.class);
    }

    public MapData getCurrentMapData() {
        return currentMapData;
    }

    public void handleNewMap() {
        loading = false;
        // The old file name is rebuilt from that map's id property, so the property must match the
        // number the map was loaded under.
        if (currentMapData != null) {
            // Dispose previous map resources and unload it
            tiledMapAssetManager.unload("packedmaps/" + currentMapData.id + ".tmx");
        }
        TiledMap newTiledMap = tiledMapAssetManager.get("packedmaps/" + loadingMapId + ".tmx");
        currentMapData = process(newTiledMap);
        // Create corresponding light entities for static light data
        for (LightData lightData : currentMapData.staticLightData) {
            RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
            renderPositionComp.load(lightData.getX() * 16, lightData.getY() * 16);
            LightComponent lightComp = ingameEngine.createComponent(LightComponent.class);
            lightComp.load(lightData.getLightSizeType(), lightData.getColor());
            Entity entity = ingameEngine.createEntity();
            entity.add(renderPositionComp);
            entity.add(lightComp);
            ingameEngine.addEntity(entity);
        }
        // The callback runs only after the new map and its lights exist.
        if (executeOnceLoaded != null) {
            executeOnceLoaded.run();
            executeOnceLoaded = null;
        }
    }

    @Override
    public void dispose() {
        tiledMapAssetManager.dispose();
    }

    /**
     * Groups every tile with a string animation property by that value across all tile sets. It
     * builds one AnimatedTiledMapTile per group, swaps it into matching cells and returns a new
     * MapData for the modified map.
     */
    public final static MapData process(TiledMap map) {
        HashMap<String, Array<StaticTiledMapTile>> animationValues = new HashMap<String, Array<StaticTiledMapTile>>();
        // find all tiles with 'animation' property and store them in an array
        for (TiledMapTileSet set : map.getTileSets()) {
            Iterator<TiledMapTile> it = set.iterator();
            while (it.hasNext()) {
                TiledMapTile tile = it.next();
                if (tile.getProperties().containsKey("animation")) {
                    String animKey = tile.getProperties().get("animation", String.class);
                    if (animKey != null) {
                        // if all tiles for the particular animation have not already been gathered, init it
                        if (!animationValues.containsKey(animKey)) {
                            animationValues.put(animKey, new Array<StaticTiledMapTile>());
                        }
                        // Tiles carrying an animation property must be static tiles for this cast.
                        // Frame order follows tile set iteration order.
                        animationValues.get(animKey).add((StaticTiledMapTile) tile);
                    }
                }
            }
        }
        HashMap<String, AnimatedTiledMapTile> animatedTiles = new HashMap<String, AnimatedTiledMapTile>();
        // create animations out of the tiles gathered
        for (String animKey : animationValues.keySet()) {
            Array<StaticTiledMapTile> staticTiles = animationValues.get(animKey);
            // TODO INTERVAL load the interval from animation file or something
            AnimatedTiledMapTile animatedTile = new AnimatedTiledMapTile(1f / 3f, staticTiles);
            // copy over all of the static tiles' properties to the resulting animation
            for (StaticTiledMapTile staticTile : staticTiles) {
                Iterator<String> properties = staticTile.getProperties().getKeys();
                while (properties.hasNext()) {
                    String property = properties.next();
                    animatedTile.getProperties().put(property, staticTile.getProperties().get(property));
                }
            }
            animatedTiles.put(animKey, animatedTile);
        }
        // go through each tile in the map and replace the static tile with the animated tile
        for (MapLayer layer : map.getLayers()) {
            if (layer instanceof TiledMapTileLayer) {
                TiledMapTileLayer mapLayer = ((TiledMapTileLayer) layer);
                for (int x = 0; x < mapLayer.getWidth(); x++) {
                    for (int y = 0; y < mapLayer.getHeight(); y++) {
                        TiledMapTileLayer.Cell cell = mapLayer.getCell(x, y);
                        // All cells with the same animation key share one AnimatedTiledMapTile
                        // instance.
                        if (cell != null && cell.getTile().getProperties().containsKey("animation")) {
                            cell.setTile(animatedTiles.get(cell.getTile().getProperties().get("animation", String.class)));
                        }
                    }
                }
            }
        }
        // MapData is built after the swap, so its scans see the merged properties.
        return new MapData(map);
    }

}
