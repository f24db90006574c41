/*
 * Turns a Tiled map's properties and layers into gameplay data: id, size, neighbour map ids,
 * respawn point, map and environment types, a per-tile TileData grid and a list of static lights.
 * The constructor runs preProcessMap once. That method first creates one TileData per Ground-layer
 * cell, then marks cells from tile properties in every tile layer and from rectangles in the
 * safezone, warp and level layers. Tiles are keyed by strings such as "3-4". entityPositionMap
 * remembers the key each non-player creature was placed on, so addCreature, removeCreature and
 * moveCreature keep each tile's occupier set in step under one lock.
 */
package com.welnolia.mirage.client.game.world;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.LightSizeType;
import com.welnolia.mirage.client.type.MapEnvironmentType;
import com.welnolia.mirage.client.type.MapType;

public class MapData implements Component {

    public int id;
    public int width;
    public int height;

    /**
     * Respawn map and tile. If the map sets no deathMap property, fixed defaults are used.
     */
    public int deathMap;
    public int deathX;
    public int deathY;

    /**
     * Neighbouring map ids, or -1 when the map has no property for that side.
     */
    public int northMapId;
    public int eastMapId;
    public int southMapId;
    public int westMapId;

    public MapType mapType;
    public MapEnvironmentType mapEnvironmentType;

    public TiledMap tiledMap;
    public Array<LightData> staticLightData;

    /**
     * Holds one entry per Ground-layer cell, keyed "x-y". A lookup outside that grid returns null.
     */
    private ObjectMap<String, TileData> tileDataMap;
    /**
     * Holds the last tile key recorded for each non-player creature. Every access synchronizes on
     * this map object.
     */
    private ObjectMap<Entity, String> entityPositionMap;

    public MapData(TiledMap map) {
        tiledMap = map;
        staticLightData = new Array<LightData>();
        tileDataMap = new ObjectMap<String, TileData>();
        entityPositionMap = new ObjectMap<Entity, String>();
        mapType = MapType.NORMAL;
        // These defaults are set before preProcessMap, so they stay in place when the map has no
        // mapType or environment property.
        mapEnvironmentType = MapEnvironmentType.HOUSE;
        preProcessMap();
    }

    protected void preProcessMap() {

        // Values are read with toString and Integer.valueOf, so a non-numeric property throws
        // NumberFormatException. A missing id becomes -1, as do a missing width and height below.
        if (tiledMap.getProperties().containsKey("id")) {
            id = Integer.valueOf(tiledMap.getProperties().get("id").toString());
        }
        else {
            id = -1;
        }

        if (tiledMap.getProperties().containsKey("width")) {
            width = Integer.valueOf(tiledMap.getProperties().get("width").toString());
        }
        else {
            width = -1;
        }

        if (tiledMap.getProperties().containsKey("height")) {
            height = Integer.valueOf(tiledMap.getProperties().get("height").toString());
        }
        else {
            height = -1;
        }

        if (tiledMap.getProperties().containsKey("north")) {
            northMapId = Integer.valueOf(tiledMap.getProperties().get("north").toString());
        }
        else {
            northMapId = -1;
        }

        if (tiledMap.getProperties().containsKey("east")) {
            eastMapId = Integer.valueOf(tiledMap.getProperties().get("east").toString());
        }
        else {
            eastMapId = -1;
        }

        if (tiledMap.getProperties().containsKey("south")) {
            southMapId = Integer.valueOf(tiledMap.getProperties().get("south").toString());
        }
        else {
            southMapId = -1;
        }

        if (tiledMap.getProperties().containsKey("west")) {
            westMapId = Integer.valueOf(tiledMap.getProperties().get("west").toString());
        }
        else {
            westMapId = -1;
        }

        // Only deathMap is tested for. A map that sets it must also set deathX and deathY.
        if (tiledMap.getProperties().containsKey("deathMap")) {
            deathMap = Integer.valueOf(tiledMap.getProperties().get("deathMap").toString());
            deathX = Integer.valueOf(tiledMap.getProperties().get("deathX").toString());
            deathY = Integer.valueOf(tiledMap.getProperties().get("deathY").toString());
        }
        else {
            // TODO CONFIG deathmap
            deathMap = 1;
            deathX = 24;
            deathY = 7;
        }

        if (tiledMap.getProperties().containsKey("mapType")) {
            mapType = MapType.forName(String.valueOf(tiledMap.getProperties().get("mapType")));
        }

        if (tiledMap.getProperties().containsKey("environment")) {
            mapEnvironmentType = MapEnvironmentType.forName(String.valueOf(tiledMap.getProperties().get("environment")));
        }

        // Create base listings for TileData cells (based on Ground layer dimensions)
        TiledMapTileLayer mapLayer = (TiledMapTileLayer) tiledMap.getLayers().get("Ground");
        if (mapLayer != null && mapLayer instanceof TiledMapTileLayer) {
            // The short counters match TileData's short coordinates. String concatenation gives
            // the same key as the int-built lookups later, for example "3-4".
            for (short x = 0; x < mapLayer.getWidth(); x++) {
                for (short y = 0; y < mapLayer.getHeight(); y++) {
                    tileDataMap.put(x + "-" + y, new TileData(x, y));
                }
            }
        }

        // Fill tile blocking, line of sight and static light data
        for (MapLayer layer : tiledMap.getLayers()) {
            // Every tile layer contributes, and flags are only ever set, never cleared. A flag in
            // any layer therefore marks the tile, and every layer's cells must lie within the
            // Ground grid.
            if (layer instanceof TiledMapTileLayer) {
                mapLayer = ((TiledMapTileLayer) layer);
                for (int x = 0; x < mapLayer.getWidth(); x++) {
                    for (int y = 0; y < mapLayer.getHeight(); y++) {
                        TiledMapTileLayer.Cell cell = mapLayer.getCell(x, y);
                        if (cell != null && cell.getTile().getProperties().containsKey("blocked")) {
                            tileDataMap.get(x + "-" + y).blocked = true;
                        }
                        if (cell != null && cell.getTile().getProperties().containsKey("lineOfSight")) {
                            tileDataMap.get(x + "-" + y).lineOfSight = true;
                        }
                        // Each lit cell adds its own LightData. The same cell lit in two layers
                        // produces two lights.
                        if (cell != null && cell.getTile().getProperties().containsKey("light")) {
                            LightSizeType lightSizeType = LightSizeType.forKey(cell.getTile().getProperties().get("light").toString());
                            Color color = new Color(Color.WHITE);
                            if (cell.getTile().getProperties().containsKey("colour")) {
                                // The colour name is resolved through libGDX's Colors registry.
                                // Cells without a colour property get white, and names the
                                // registry doesn't know get pink.
                                color = Colors.get(cell.getTile().getProperties().get("colour").toString());
                            }
                            if (color == null) {
                                color = new Color(Color.PINK);
                            }
                            staticLightData.add(new LightData(x, y, lightSizeType, color));
                        }
                    }
                }
            }
        }

        // Handle safezones
        MapLayer safezoneLayer = tiledMap.getLayers().get("safezone");
        if (safezoneLayer != null) {
            for (MapObject mo : safezoneLayer.getObjects()) {
                if (mo instanceof RectangleMapObject) {
                    RectangleMapObject safeZone = (RectangleMapObject) mo;
                    // Object rectangles are in pixels, and dividing by 16 gives tiles. A 48x32
                    // rectangle at (32,16) covers x 2 to 4 and y 1 to 2, and partial tiles are
                    // dropped.
                    int startX = (int) (safeZone.getRectangle().getX() / 16);
                    int startY = (int) (safeZone.getRectangle().getY() / 16);
                    int width = (int) (safeZone.getRectangle().getWidth() / 16);
                    int height = (int) (safeZone.getRectangle().getHeight() / 16);
                    for (int x = startX; x < startX + width; x++) {
                        for (int y = startY; y < startY + height; y++) {
                            tileDataMap.get(x + "-" + y).safe = true;
                        }
                    }
                }
            }
        }

        // Handle warps
        MapLayer warpLayer = tiledMap.getLayers().get("warp");
        if (warpLayer != null) {
            for (MapObject mo : warpLayer.getObjects()) {
                if (mo instanceof RectangleMapObject) {
                    RectangleMapObject warpArea = (RectangleMapObject) mo;
                    int startX = (int) (warpArea.getRectangle().getX() / 16);
                    int startY = (int) (warpArea.getRectangle().getY() / 16);
                    int width = (int) (warpArea.getRectangle().getWidth() / 16);
                    int height = (int) (warpArea.getRectangle().getHeight() / 16);
                    MapProperties properties = warpArea.getProperties();
                    // Every warp rectangle must carry direction, x and y. The target map is
                    // optional and stays -1 without it.
                    Direction warpDirection = Direction.forName(properties.get("direction").toString());
                    int warpX = Integer.valueOf(properties.get("x").toString());
                    int warpY = Integer.valueOf(properties.get("y").toString());
                    int warpMap = -1;
                    if (properties.containsKey("map")) {
                        warpMap = Integer.valueOf(properties.get("map").toString());
                    }
                    // Each covered tile gets its own WarpData with identical values and is also
                    // made safe.
                    for (int x = startX; x < startX + width; x++) {
                        for (int y = startY; y < startY + height; y++) {
                            TileData tileData = tileDataMap.get(x + "-" + y);
                            tileData.warpData = new WarpData(warpMap, warpX, warpY, warpDirection);
                            tileData.safe = true;
                        }
                    }
                }
            }
        }

        // Handle level requirements
        MapLayer levelLayer = tiledMap.getLayers().get("level");
        if (levelLayer != null) {
            for (MapObject mo : levelLayer.getObjects()) {
                if (mo instanceof RectangleMapObject) {
                    RectangleMapObject areaWithLevel = (RectangleMapObject) mo;
                    int startX = (int) (areaWithLevel.getRectangle().getX() / 16);
                    int startY = (int) (areaWithLevel.getRectangle().getY() / 16);
                    int width = (int) (areaWithLevel.getRectangle().getWidth() / 16);
                    int height = (int) (areaWithLevel.getRectangle().getHeight() / 16);
                    MapProperties properties = areaWithLevel.getProperties();
                    // Every tile in the area gets the level requirement and is made safe and
                    // line-of-sight. Where rectangles overlap, the one read later sets the level.
                    int level = Integer.valueOf(properties.get("level").toString());
                    for (int x = startX; x < startX + width; x++) {
                        for (int y = startY; y < startY + height; y++) {
                            TileData tileData = tileDataMap.get(x + "-" + y);
                            tileData.levelRequirement = (short) level;
                            tileData.safe = true;
                            tileData.lineOfSight = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the tile grid and disposes the underlying TiledMap.
     */
    public void dispose() {
        tileDataMap.clear();
        tiledMap.dispose();
    }

    /**
     * Returns null for coordinates outside the Ground grid.
     */
    public TileData getTileData(int x, int y) {
        return tileDataMap.get(x + "-" + y);
    }

    // Creature Entity Position Management

    public void addCreature(Entity creature) {
        // The player entity is never tracked. Removing first keeps a re-added creature on exactly
        // one tile, and removeCreature re-enters the same monitor, which Java allows.
        if (creature.getComponent(ThePlayerComponent.class) == null) {
            synchronized (entityPositionMap) {
                removeCreature(creature);
                GridPositionComponent gridPositionComp = creature.getComponent(GridPositionComponent.class);
                String position = gridPositionComp.x + "-" + gridPositionComp.y;
                entityPositionMap.put(creature, position);
                // The creature's GridPositionComponent must lie inside the grid, or the tile
                // lookup yields null.
                tileDataMap.get(position).addOccupier(creature);
            }
        }
    }

    public void removeCreature(Entity creature) {
        if (creature.getComponent(ThePlayerComponent.class) == null) {
            synchronized (entityPositionMap) {
                // Removing the entry returns the old key, so a creature that was never added is a
                // no-op.
                String position = entityPositionMap.remove(creature);
                if (position != null) {
                    tileDataMap.get(position).removeOccupier(creature);
                }
            }
        }
    }

    /**
     * Uses the given coordinates rather than the GridPositionComponent. An off-grid target is
     * still recorded, but the creature joins no tile's occupier set.
     */
    public void moveCreature(Entity creature, int newX, int newY) {
        if (creature.getComponent(ThePlayerComponent.class) == null) {
            synchronized (entityPositionMap) {
                String position = entityPositionMap.get(creature);
                if (position != null) {
                    TileData previousTileData = tileDataMap.get(position);
                    if (previousTileData != null) {
                        previousTileData.removeOccupier(creature);
                    }
                }
                position = newX + "-" + newY;
                entityPositionMap.put(creature, position);
                TileData newTileData = tileDataMap.get(position);
                if (newTileData != null) {
                    newTileData.addOccupier(creature);
                }
            }
        }
    }

}
