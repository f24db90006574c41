/*
 * Builds a per-map tile model from a loaded TiledMap and tracks which tile each creature occupies.
 * The constructor runs preProcessMap once. It reads map-level properties, creates a TileData for
 * each cell of the Ground layer, then applies flags to those tiles in a fixed order: tile
 * properties from each tile layer, then the safezone, walkable, warp, damage, level and sign
 * object layers, with later layers overwriting earlier ones. Tiles are keyed by the string "x-y".
 * entityPositionMap keeps each tracked entity's last key, so addCreature, moveCreature and
 * removeCreature can update tile occupancy under one lock.
 */
package uk.co.solrotix.mirage.shared.world;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.ComponentMapper;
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

import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.PlayerMarkerComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.statics.MapEnvironmentType;
import uk.co.solrotix.mirage.shared.statics.MapJoinAlignment;
import uk.co.solrotix.mirage.shared.statics.MapType;

public class MapData implements Component, EngineConstants {

    /**
     * Tells the tile whether an occupier carries a PlayerMarkerComponent; that flag is passed with
     * each addOccupier and removeOccupier call.
     */
    private static final ComponentMapper<PlayerMarkerComponent> PLAYER_MARKER = ComponentMapper.getFor(PlayerMarkerComponent.class);
	
	/**
	 * Read from map properties, not from the Ground layer's size; each is -1 when its property is
	 * absent.
	 */
	public int id;
	public int width;
	public int height;

	/**
	 * Respawn target. When deathMap is absent, all three fall back to fixed values.
	 */
	public int deathMap;
	public int deathX;
	public int deathY;

	/**
	 * A neighbour id is -1 when no neighbour is set. Alignment defaults to LEFT for north and
	 * south and to BOTTOM for east and west.
	 */
	public int northMapId;
	public MapJoinAlignment northJoinAlign;
	public int eastMapId;
	public MapJoinAlignment eastJoinAlign;
	public int southMapId;
	public MapJoinAlignment southJoinAlign;
	public int westMapId;
	public MapJoinAlignment westJoinAlign;

	public MapType mapType;
    public MapEnvironmentType mapEnvironmentType;

	public final TiledMap tiledMap;

	/**
	 * Filled once during preprocessing. A sign rectangle adds one SignData for each tile it
	 * covers.
	 */
	public final Array<LightData> staticLightData;
	public final Array<SignData> staticSignData;

	/**
	 * Keyed "x-y" for each cell of the Ground layer only, so a lookup outside that grid, including
	 * negative coordinates, returns null.
	 */
	private final ObjectMap<String, TileData> tileDataMap;

	/**
	 * Maps each tracked entity to the tile key it was last recorded at; the map also serves as the
	 * lock for all occupancy changes.
	 */
	private final ObjectMap<Entity, String> entityPositionMap;

	/**
	 * mapType and mapEnvironmentType get their defaults before preProcessMap runs, so map
	 * properties can then override them.
	 */
	public MapData(TiledMap tiledMap) {
		this.tiledMap = tiledMap;
		this.staticLightData = new Array<LightData>();
		this.staticSignData = new Array<SignData>();
		this.tileDataMap = new ObjectMap<String, TileData>();
		this.entityPositionMap = new ObjectMap<Entity, String>();
		this.mapType = MapType.NORMAL;
		this.mapEnvironmentType = MapEnvironmentType.HOUSE;
		preProcessMap();
	}

	/**
	 * Runs from the constructor, so an overriding subclass would execute before its own field
	 * initialisers. Each numeric property is parsed with Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text.
	 */
	protected void preProcessMap() {
		if (tiledMap.getProperties().containsKey("id")) {
			id = Integer.parseInt(tiledMap.getProperties().get("id").toString());
		} else {
			id = -1;
		}

		if (tiledMap.getProperties().containsKey("width")) {
			width = Integer.parseInt(tiledMap.getProperties().get("width").toString());
		} else {
			width = -1;
		}

		if (tiledMap.getProperties().containsKey("height")) {
			height = Integer.parseInt(tiledMap.getProperties().get("height").toString());
		} else {
			height = -1;
		}


		if (tiledMap.getProperties().containsKey("north")) {
			northMapId = Integer.parseInt(tiledMap.getProperties().get("north").toString());
		} else {
			northMapId = -1;
		}
		if (tiledMap.getProperties().containsKey("north-align")) {
			northJoinAlign = MapJoinAlignment.forName(tiledMap.getProperties().get("north-align").toString());
		} else {
			northJoinAlign = MapJoinAlignment.LEFT;
		}

		if (tiledMap.getProperties().containsKey("east")) {
			eastMapId = Integer.parseInt(tiledMap.getProperties().get("east").toString());
		} else {
			eastMapId = -1;
		}
		if (tiledMap.getProperties().containsKey("east-align")) {
			eastJoinAlign = MapJoinAlignment.forName(tiledMap.getProperties().get("east-align").toString());
		} else {
			eastJoinAlign = MapJoinAlignment.BOTTOM;
		}


		if (tiledMap.getProperties().containsKey("south")) {
			southMapId = Integer.parseInt(tiledMap.getProperties().get("south").toString());
		} else {
			southMapId = -1;
		}
		if (tiledMap.getProperties().containsKey("south-align")) {
			southJoinAlign = MapJoinAlignment.forName(tiledMap.getProperties().get("south-align").toString());
		} else {
			southJoinAlign = MapJoinAlignment.LEFT;
		}

		if (tiledMap.getProperties().containsKey("west")) {
			westMapId = Integer.parseInt(tiledMap.getProperties().get("west").toString());
		} else {
			westMapId = -1;
		}
		if (tiledMap.getProperties().containsKey("west-align")) {
			westJoinAlign = MapJoinAlignment.forName(tiledMap.getProperties().get("west-align").toString());
		} else {
			westJoinAlign = MapJoinAlignment.BOTTOM;
		}

		// When deathMap is present, deathX and deathY must also be present, because their values
		// are parsed without a presence check.
		if (tiledMap.getProperties().containsKey("deathMap")) {
			deathMap = Integer.parseInt(tiledMap.getProperties().get("deathMap").toString());
			deathX = Integer.parseInt(tiledMap.getProperties().get("deathX").toString());
			deathY = Integer.parseInt(tiledMap.getProperties().get("deathY").toString());
		} else {
			deathMap = 4;
			deathX = 38;
			deathY = 72;
		}

		if(tiledMap.getProperties().containsKey("mapType")) {
			mapType = MapType.forName(String.valueOf(tiledMap.getProperties().get("mapType")));
		}
		if(tiledMap.getProperties().containsKey("environment")) {
			mapEnvironmentType = MapEnvironmentType.forName(String.valueOf(tiledMap.getProperties().get("environment")));
		}

		// The Ground layer defines the tile grid. Each later step that flags tiles assumes its
		// cells fall inside this grid.
		TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) tiledMap.getLayers().get("Ground");

		TileData tileData;

		if(tiledMapTileLayer!=null) {
			for (short x = 0; x < tiledMapTileLayer.getWidth(); x++) {
				for (short y = 0; y < tiledMapTileLayer.getHeight(); y++) {
					tileData = new TileData(x, y);
					// The short coordinates concatenate to the same "x-y" text as the int
					// coordinates used for lookups later, so the keys match.
					tileDataMap.put(x + "-" + y, tileData);
				}
			}
		}

		// Scans every tile layer, Ground included. A flag is only ever set here, never cleared, so
		// one layer marking a cell is enough.
		for(MapLayer mapLayer : tiledMap.getLayers()) {
			if(mapLayer instanceof TiledMapTileLayer) {
				TiledMapTileLayer tiledMapTileLayerCheck = (TiledMapTileLayer) mapLayer;

				for (int x = 0; x < tiledMapTileLayerCheck.getWidth(); x++) {
					for (int y = 0; y < tiledMapTileLayerCheck.getHeight(); y++) {
						TiledMapTileLayer.Cell cell = tiledMapTileLayerCheck.getCell(x, y);
						if (cell != null) {
							// Only the presence of the property key matters; its value is ignored.
							if (cell.getTile().getProperties().containsKey("blocked")) {
								tileDataMap.get(x + "-" + y).blocked = true;
							}
							if (cell.getTile().getProperties().containsKey("line-of-sight")) {
								tileDataMap.get(x + "-" + y).lineOfSight = true;
							}

							// Each tile layer whose cell carries a light property adds its own
							// LightData, so stacked layers can put two lights on one cell. An
							// unregistered colour name makes Colors.get return null, which falls
							// back to pink.
							if(cell.getTile().getProperties().containsKey("light")) {
								LightSizeType lightSizeType = LightSizeType.forKey(cell.getTile().getProperties().get("light").toString());
								// WHITE and PINK are copied, so the shared constants are not
								// handed out. A named colour is the instance that Colors holds.
								Color color = new Color(Color.WHITE);
								if(cell.getTile().getProperties().containsKey("colour")) {
									color = Colors.get(cell.getTile().getProperties().get("colour").toString());
								}
								if(color == null) {
									color = new Color(Color.PINK);
								}
								LightData lightData = new LightData(x, y, lightSizeType, color);
								staticLightData.add(lightData);
							}
						}
					}
				}
			}
		}

		// Rectangles are in pixels and are divided by 16, then truncated, to get tile ranges. For
		// example, x=32, y=48, width 32, height 16 marks tiles x 2 to 3 on row 3.
		MapLayer safezoneMapLayer = tiledMap.getLayers().get("safezone");
		if(safezoneMapLayer!=null) {
			for (MapObject mapObject : safezoneMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							tileDataMap.get(x + "-" + y).safe = true;
						}
					}
				}
			}
		}

		// Runs after the tile-layer scan, so it clears blocked and line-of-sight flags that tile
		// properties set. The level layer can still set line of sight again afterwards.
		MapLayer walkableMapLayer = tiledMap.getLayers().get("walkable");
		if(walkableMapLayer!=null) {
			for (MapObject mapObject : walkableMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							tileDataMap.get(x + "-" + y).blocked = false;
							tileDataMap.get(x + "-" + y).lineOfSight = false;
						}
					}
				}
			}
		}

		// Each warp rectangle needs direction, x and y properties; map is optional and defaults to
		// -1. Each covered tile gets its own WarpData and is also marked safe.
		MapLayer warpMapLayer = tiledMap.getLayers().get("warp");
		if(warpMapLayer!=null) {
			for (MapObject mapObject : warpMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					MapProperties mapProperties = rectangleMapObject.getProperties();
					Direction direction = Direction.forName(mapProperties.get("direction").toString());
					int newX = Integer.parseInt(mapProperties.get("x").toString());
					int newY = Integer.parseInt(mapProperties.get("y").toString());
					int newMap;
					if(mapProperties.containsKey("map")) {
						newMap = Integer.parseInt(mapProperties.get("map").toString());
					} else {
						newMap = -1;
					}
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							TileData tile = tileDataMap.get(x + "-" + y);
							tile.warpData = new WarpData(newMap, newX, newY, direction);
							tile.safe = true;
						}
					}
				}
			}
		}

		// The damage property is required. Where rectangles overlap, the one read last sets the
		// tile's damagePercentage.
		MapLayer damageMapLayer = tiledMap.getLayers().get("damage");
		if(damageMapLayer!=null) {
			for (MapObject mapObject : damageMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					float damage = Float.parseFloat(rectangleMapObject.getProperties().get("damage").toString());
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							tileDataMap.get(x + "-" + y).damagePercentage = damage;
						}
					}
				}
			}
		}

		// Besides setting the level requirement, it marks tiles safe and sets lineOfSight, which
		// LineOfSightChecker treats as blocking. This overrides any clearing done by the walkable
		// layer.
		MapLayer levelMapLayer = tiledMap.getLayers().get("level");
		if(levelMapLayer!=null) {
			for (MapObject mapObject : levelMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					int level = Integer.parseInt(rectangleMapObject.getProperties().get("level").toString());
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							TileData tile = tileDataMap.get(x + "-" + y);
							tile.levelRequirement = (short) level;
							tile.safe = true;
							tile.lineOfSight = true;
						}
					}
				}
			}
		}

		// Every sign property is read with a null default, so missing icons, lines or wraps reach
		// SignData as null.
		MapLayer signMapLayer = tiledMap.getLayers().get("sign");
		if(signMapLayer!=null) {
			for (MapObject mapObject : signMapLayer.getObjects()) {
				if (mapObject instanceof RectangleMapObject) {
					RectangleMapObject rectangleMapObject = (RectangleMapObject) mapObject;
					int sx = (int) (rectangleMapObject.getRectangle().getX() / 16);
					int sy = (int) (rectangleMapObject.getRectangle().getY() / 16);
					int width = (int) (rectangleMapObject.getRectangle().getWidth() / 16);
					int height = (int) (rectangleMapObject.getRectangle().getHeight() / 16);
					MapProperties mapProperties = rectangleMapObject.getProperties();
					String mainIcon = mapProperties.get("main-icon", null, String.class);
					String lineOneIcon = mapProperties.get("line-one-icon", null, String.class);
					String lineOne = mapProperties.get("line-one", null, String.class);
					String lineOneWrap = mapProperties.get("line-one-wrap", null, String.class);
					String lineTwoIcon = mapProperties.get("line-two-icon", null, String.class);
					String lineTwo = mapProperties.get("line-two", null, String.class);
					String lineTwoWrap = mapProperties.get("line-two-wrap", null, String.class);
					String lineThreeIcon = mapProperties.get("line-three-icon", null, String.class);
					String lineThree = mapProperties.get("line-three", null, String.class);
					String lineThreeWrap = mapProperties.get("line-three-wrap", null, String.class);
					String lineFourIcon = mapProperties.get("line-four-icon", null, String.class);
					String lineFour = mapProperties.get("line-four", null, String.class);
					String lineFourWrap = mapProperties.get("line-four-wrap", null, String.class);
					for (int x = sx; x < sx + width; x++) {
						for (int y = sy; y < sy + height; y++) {
							SignData signData = new SignData(x, y, mainIcon, lineOne, lineOneIcon, lineOneWrap, lineTwo, lineTwoIcon, lineTwoWrap, lineThree, lineThreeIcon, lineThreeWrap, lineFour, lineFourIcon, lineFourWrap);
							staticSignData.add(signData);
						}
					}
				}
			}
		}
    }

	/**
	 * Clears the tile lookup and releases the TiledMap's resources, so getTileData returns null
	 * for every cell afterwards.
	 */
	public void dispose() {
		tileDataMap.clear();
		tiledMap.dispose();
	}

	/**
	 * Returns null for any cell outside the Ground grid.
	 */
	public TileData getTileData(int x, int y) {
		return tileDataMap.get(x + "-" + y);
	}

	/**
	 * The entity holding ThePlayerComponent is never tracked. Removing first means re-adding an
	 * entity moves it instead of listing it twice. The entity needs GridPositionComponent, and
	 * CreatureDataComponent is also needed when the tile exists.
	 */
	public void addCreature(Entity entity) {
		if (entity.getComponent(ThePlayerComponent.class) != null) {
			return;
		}
		// The nested removeCreature call takes the same monitor again, which Java allows because
		// synchronized locks are reentrant.
		synchronized (entityPositionMap) {
			removeCreature(entity);
			GridPositionComponent gridPositionComponent = entity.getComponent(GridPositionComponent.class);
			String key = gridPositionComponent.x+"-"+gridPositionComponent.y;
			// The key is recorded even when the cell is off-grid, so a later removal finds it and
			// then skips the missing tile.
			entityPositionMap.put(entity, key);
			TileData tile = tileDataMap.get(key);
			if (tile == null) {
				return;
			}
			tile.addOccupier(entity, PLAYER_MARKER.has(entity));
			// A friendly NPC on a safe tile sets blocked. Neither removeCreature nor moveCreature
			// resets that flag.
			if (tile.safe && entity.getComponent(CreatureDataComponent.class).creatureType == CreatureType.NPC_FRIENDLY) {
				tile.blocked = true;
			}
		}
	}

	/**
	 * Does nothing for the player entity or for an entity that was never recorded. Any other
	 * entity is removed from its recorded tile.
	 */
	public void removeCreature(Entity entity) {
		if (entity.getComponent(ThePlayerComponent.class) != null) {
			return;
		}
		synchronized (entityPositionMap) {
			String key = entityPositionMap.remove(entity);
			if (key != null) {
				TileData tile = tileDataMap.get(key);
				if (tile != null) {
					tile.removeOccupier(entity, PLAYER_MARKER.has(entity));
				}
			}
		}
	}

	/**
	 * An entity not yet tracked starts being tracked here. Unlike addCreature, this does not check
	 * GridPositionComponent or set the blocked flag.
	 */
	public void moveCreature(Entity entity, int newX, int newY) {
		if (entity.getComponent(ThePlayerComponent.class) != null) {
			return;
		}
		synchronized (entityPositionMap) {
			String currentTileKey = entityPositionMap.get(entity);
			if(currentTileKey!=null) {
				TileData currentTile = tileDataMap.get(currentTileKey);
				if(currentTile!=null) {
					currentTile.removeOccupier(entity, PLAYER_MARKER.has(entity));
				}
			}
			String newTileKey = newX + "-" + newY;
			entityPositionMap.put(entity, newTileKey);
			TileData newTile = tileDataMap.get(newTileKey);
			if(newTile!=null) {
				newTile.addOccupier(entity, PLAYER_MARKER.has(entity));
			}
		}
	}
}
