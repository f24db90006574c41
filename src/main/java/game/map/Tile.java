/*
 * Holds one map cell's fixed data: grid coordinates, rotation, zone type, cell flags and the Tiled
 * map tiles drawn there. It answers rule questions by comparing the zone type against fixed groups
 * of ZoneType values.
 */
package game.map;

import com.badlogic.gdx.maps.tiled.TiledMapTile;

import app.item.type.CellFlags;

import lombok.Getter;

import world.zone.ZoneType;

@Getter
public class Tile {
  private final int x, y;
  private final float rotation;
  private final ZoneType type;
  private final CellFlags zone;
  private final TiledMapTile[] mapTiles;


  public Tile(int x, int y,
              ZoneType type, float rotation, CellFlags zone,
              TiledMapTile... mapTiles) {
    this.x = x;
    this.y = y;
    this.rotation = rotation;
    this.type = type;
    this.zone = zone;
    // The varargs array is stored as passed, so the generated getter returns that same array.
    this.mapTiles = mapTiles;
  }

  public boolean isPvp() {
    return type == ZoneType.PVP
        || type == ZoneType.ARENA
        || type == ZoneType.WALKABLE_PVP;
  }

  public boolean isTownOrSafe() {
    return type == ZoneType.SAFE
        || type == ZoneType.TOWN;
  }

  public boolean isLineOfSightBlocked() {
    return type == ZoneType.LINE_OF_SIGHT_BLOCKED;
  }

  /**
   * A tile built with CellFlags.NONE reports no zone, whatever its ZoneType.
   */
  public boolean hasZone() {
    return zone != CellFlags.NONE;
  }

  /**
   * Both blocked types count as non-PvP, so isPvp and isNonPvp never both hold. Types such as
   * STAIRS satisfy neither.
   */
  public boolean isNonPvp() {
    return type == ZoneType.NON_PVP
        || type == ZoneType.TOWN
        || type == ZoneType.SAFE
        || type == ZoneType.WALKABLE_NON_PVP
        || isBlocked();
  }

  public boolean isStairs() {
    return type == ZoneType.STAIRS;
  }


  public boolean isBlocked() {
    return type == ZoneType.LINE_OF_SIGHT_BLOCKED
        || type == ZoneType.BLOCKED;
  }

  public boolean isArena() {
    return type == ZoneType.ARENA;
  }

  public boolean isSafe() {
    return type == ZoneType.SAFE;
  }
}
