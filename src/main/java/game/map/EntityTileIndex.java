/*
 * Keeps a tile-to-entity lookup for the map. It is split into two maps by whether an entity
 * carries MarkerComponent2, plus each entity's last indexed tile so the entity can be taken out of
 * its old cell. addEntity and moveEntity both drop the previous cell entry before indexing the new
 * one. Entities with TriggerComponent are ignored by every mutating method. The query methods read
 * the two maps by the same "x-y" string key.
 */
package game.map;

import app.grid.MarkerComponent2;
import app.grid.TilePosition;
import app.grid.TriggerComponent;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

public class EntityTileIndex {
  private static final ComponentMapper<MarkerComponent2> blockerMapper = ComponentMapper.getFor(MarkerComponent2.class);
  private static final ComponentMapper<TriggerComponent> ghostMapper = ComponentMapper.getFor(TriggerComponent.class);

  /**
   * A single empty result instance, shared by every caller of getEntitiesAt when a tile has no
   * blockers.
   */
  private static final ObjectSet<Entity> emptySet = new ObjectSet<>();

  // tile key "x-y" -> entities that carry the blocker component
  public final ObjectMap<String, ObjectSet<Entity>> blockerIndex = new ObjectMap<>();

  // tile key "x-y" -> all other indexed entities
  private final ObjectMap<String, ObjectSet<Entity>> ghostIndex = new ObjectMap<>();

  // last indexed tile of each entity
  private final ObjectMap<Entity, int[]> entityPositions = new ObjectMap<>();

  private void indexEntity(int x, int y, Entity entity) {
    String key = (x) + "-" + (y);
    // The target map is chosen from the entity's components at call time, and unindexEntity makes
    // the same choice. The entity must therefore still have, or still lack, MarkerComponent2 when
    // it is removed, or its set will not be found.
    ObjectMap<String, ObjectSet<Entity>> index = blockerMapper.has(entity) ? blockerIndex : ghostIndex;

    ObjectSet<Entity> set = index.get(key);
    if (set == null) {
      set = new ObjectSet<>();
      index.put(key, set);
    }

    set.add(entity);
  }

  private void unindexEntity(int x, int y, Entity e) {
    String key = x + "-" + y;
    ObjectMap<String, ObjectSet<Entity>> index = blockerMapper.has(e) ? blockerIndex : ghostIndex;

    ObjectSet<Entity> set = index.get(key);
    if (set != null) {
      set.remove(e);
      // Empty sets are dropped, so containsKey in the query methods means at least one entity is
      // on the tile.
      if (set.isEmpty()) index.remove(key);
    }
  }


  /**
   * Moves an entity already being tracked, or starts tracking a new one. For example, an entity
   * recorded at (3,4) and moved to (5,4) is taken out of the "3-4" set, which is deleted if it
   * empties, and added to "5-4". The position comes from the arguments, not from TilePosition.
   */
  public void moveEntity(Entity e, int newX, int newY) {
    if (ghostMapper.has(e)) {
      return;
    }

    synchronized (entityPositions) {
      int[] position = entityPositions.get(e);
      if (position != null) {
        unindexEntity(position[0], position[1], e);
      }

      int[] newPos = {newX, newY};
      entityPositions.put(e, newPos);
      indexEntity(newX, newY, e);
    }
  }

  public void clear() {
    blockerIndex.clear();
    ghostIndex.clear();
    entityPositions.clear();
  }

  public void addEntity(Entity entity) {
    if (ghostMapper.has(entity)) {
      return;
    }

    // Clearing any previous entry first means adding the same entity twice leaves it only in its
    // current tile.
    removeEntity(entity);

    int[] position = new int[2];

    // The entity must have a TilePosition; its tileX and tileY give the starting cell.
    TilePosition tp = entity.getComponent(TilePosition.class);
    position[0] = tp.tileX;
    position[1] = tp.tileY;

    entityPositions.put(entity, position);
    indexEntity(tp.tileX, tp.tileY, entity);
  }


  public void removeEntity(Entity entity) {
    if (ghostMapper.has(entity)) {
      return;
    }

    synchronized (entityPositions) {
      int[] position = entityPositions.remove(entity);
      if (position != null) {
        unindexEntity(position[0], position[1], entity);
      }
    }
  }

  public boolean hasNonBlockerAt(int tileX, int tileY) {
    String key = tileX + "-" + tileY;
    return ghostIndex.containsKey(key);
  }

  /**
   * Returns the live set held by the index, not a copy, so later moves change what the caller
   * sees. Only entities with MarkerComponent2 are returned.
   */
  public ObjectSet<Entity> getEntitiesAt(int x, int y) {
    String key = (x) + "-" + (y);
    ObjectSet<Entity> set = blockerIndex.get(key);
    if (set == null || set.isEmpty()) {
      return emptySet;
    }
    return set;
  }

  public boolean hasAnyAt(int tileX, int tileY) {
    String key = (tileX) + "-" + (tileY);
    return blockerIndex.containsKey(key)
        || ghostIndex.containsKey(key);
  }

  public boolean hasBlockerAt(int tileX, int tileY) {
    String key = (tileX) + "-" + (tileY);
    return blockerIndex.containsKey(key);
  }
}
