/*
 * Keeps, per map chunk, a list of the grid entities standing in it, so a whole chunk's entities
 * can be torn down without scanning the engine. register and unregister file an entity under a key
 * built from its current tile position. unregisterChunk drops a chunk's list, passes each entity
 * to the matching removal on the chunk manager and then removes it from the engine. reset empties
 * the table when the tracker goes back to a pool.
 */
package app.ecs;

import ecs.GameEngine;
import app.grid.TilePosition;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

import allabex.ComponentMapperRegistry;

import java.util.ArrayList;

import lombok.extern.slf4j.Slf4j;

/**
 * Grid Entities are linked to a MapChunk through the chunk of their GridPositionComponent.
 * A map of all the Entities contained in each MapChunk is maintained, allowing us to remove
 * the Entities of an unloaded MapChunk without having to iterate over every Entity in the engine
 */
@Slf4j
public class MapChunkEntityTracker implements Pool.Poolable {

    /**
     * Engine the tracked entities live in; unregisterChunk removes them from it after the chunk
     * manager has dropped them.
     */
    final GameEngine engine;
    final WorldEntityManager chunkManager;
    final ComponentMapperRegistry mappers;

    /**
     * Maps a chunk key of the form "x-y" to the entities registered there. Lists are created on
     * first register and hold the same entity twice if it is registered twice.
     */
    final ObjectMap<String, ArrayList<Entity>> entitiesByChunk;

    public MapChunkEntityTracker(GameEngine engine, WorldEntityManager chunkManager) {
        this.engine = engine;
        this.chunkManager = chunkManager;

        this.mappers = engine.getMappers();
        this.entitiesByChunk = new ObjectMap<>();
    }

    /**
     * Chunks are 10 by 10 tiles, so tile (25, 7) gives "2-0". Integer division truncates toward
     * zero, so tiles -9 to 9 on an axis all share chunk 0.
     */
    private String chunkKey(TilePosition tilePosition) {
        int chunkX = tilePosition.tileX / 10;
        int chunkY = tilePosition.tileY / 10;
        return chunkX + "-" + chunkY;
    }

    /**
     * Files the entity under the chunk of its current tile position. Null entities and entities
     * with no tile position are logged and ignored.
     */
    public void register(Entity registrable) {
        if (registrable == null) {
            log.error("Unable to register null grid entity with MapChunkEntityTracker :(");
            return;
        }
        TilePosition tilePosition = mappers.tilePositionMapper.get(registrable);
        if (tilePosition == null) {
            log.error("Unable to register entity with MapChunkEntityTracker, no GridPositionComponent :(");
            return;
        }

        // Add the Entity to the ArrayList of others in the MapChunk
        String chunkKey = chunkKey(tilePosition);
        ArrayList<Entity> registered = this.entitiesByChunk.get(chunkKey);
        if (registered == null) {
            registered = new ArrayList<>();
            this.entitiesByChunk.put(chunkKey, registered);
        }
        registered.add(registrable);
    }

    /**
     * Looks the entity up under the chunk of its tile position now. If it has crossed into another
     * chunk since register, the wrong list is searched and nothing is removed.
     */
    public void unregister(Entity registrable) {
        if (registrable == null) {
            log.error("Unable to unregister null grid entity from MapChunkEntityTracker :(");
            return;
        }

        TilePosition tilePosition = mappers.tilePositionMapper.get(registrable);
        if (tilePosition == null) {
            log.error("Unable to unregister entity from MapChunkEntityTracker, no GridPositionComponent :(");
            return;
        }

        String chunkKey = chunkKey(tilePosition);
        ArrayList<Entity> registered = this.entitiesByChunk.get(chunkKey);
        if (registered == null) {
            log.debug("Unable to unregister entity from MapChunkEntityTracker, no Entities ArrayList exists for mapChunkId :(");
            return;
        }

        // Slight bit of an annoyance with using an ArrayList and remove here :(
        boolean removed = registered.remove(registrable);
        // ArrayList.remove drops only the first occurrence, so an entity registered twice stays
        // tracked once.
        if (!removed) {
            log.error("Unable to unregister entity from MapChunkEntityTracker, it was not present in the ArrayList for it's mapChunkId :(");
        }
    }

    /**
     * Takes the chunk's list out of the table before the loop, so the chunk is untracked even if
     * some entities are skipped. The ID must use the same "x-y" form as chunkKey or nothing is
     * found.
     */
    public void unregisterChunk(String chunkID) {

        ArrayList<Entity> registered = this.entitiesByChunk.remove(chunkID);
        if (registered == null || registered.isEmpty()) {
            return;
        }

        for (int i = 0; i < registered.size(); i++) {
            Entity registrable = registered.get(i);

            // Some entity types are also tracked by the chunk manager and are removed there first
            if (mappers.portalMapper.has(registrable)
                    || mappers.levelGateMapper.has(registrable)
                    || mappers.vitalsModifierMapper.has(registrable)
                    || mappers.textDataMapper.has(registrable)) {

                // Portals, level gates, vitals modifiers and text data all go through removePortal
                // by unique ID.
                app.grid.Emote gridIdentifierInstance = mappers.UniqueIdMapper.get(registrable);
                chunkManager.removePortal(gridIdentifierInstance.uniqueId);
            } else if (mappers.highlightMapper.has(registrable)) {

                TilePosition tilePosition = mappers.tilePositionMapper.get(registrable);
                // Liquid splats are addressed by tile coordinates rather than by an ID.
                chunkManager.removeLiquidSplat(tilePosition.tileX, tilePosition.tileY);
            } else if (mappers.sequenceMapper.has(registrable)) {

                TilePosition tilePosition = mappers.tilePositionMapper.get(registrable);
                app.grid.Emote gridIdentifierInstance = mappers.UniqueIdMapper.get(registrable);

                chunkManager.removeDeadBody(tilePosition.tileX, tilePosition.tileY, gridIdentifierInstance);
            } else if (mappers.flagMapper.has(registrable)) {

                app.grid.Emote gridIdentifierInstance = mappers.UniqueIdMapper.get(registrable);
                chunkManager.removeGroundEntity(gridIdentifierInstance.uniqueId);
            } else {
                log.error("Unknown entity type in MapChunkEntityTracker, unable to cleanly unregister it... leaving it alone (this is bad)");
                // An entity matching none of the checks stays in the engine. Because its list was
                // already taken out of the table, no chunk tracks it any longer.
                continue;
            }

            // Reached only after one of the chunk-manager removals above.
            this.engine.removeEntity(registrable);
        }

        // Empties the detached list, which the table no longer references.
        registered.clear();
    }

    @Override
    public void reset() {
        // Pool.Poolable hook that drops every chunk list so a reused tracker starts empty; the
        // engine and chunk manager references are kept.
        this.entitiesByChunk.clear();
    }

}
