/*
 * Stores a level's tile array with its size, depth, flags and seed.
 */
package game.map;

public class TileGrid {
  public int level;
  public int width;
  public int height;
  public int depth;
  public int flags;
  public long seed;

  public Tile[][] tiles;

  public TileGrid(int level) {
    this.level = level;
  }

  /**
   * Indexes x first; tiles must be assigned before any call.
   */
  public Tile getTile(int x, int y) {
    return tiles[x][y];
  }

}
