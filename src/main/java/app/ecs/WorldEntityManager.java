/*
 * Keeps client-side lookups for world entities and keeps them in step with the GameEngine, the
 * camera and a MapChunkEntityTracker. Creatures are indexed by their SpawnComponent count, liquid
 * splats and dead bodies by a "tileX-tileY" key inside per-CorpseType maps, portals by tile key
 * and unique id, and ground entities by unique id. Add methods put entities into the engine, a
 * lookup map and, except for creatures, the tracker. Remove methods drop the map entries and
 * unregister from the tracker, while creatures are removed from the engine or given a leaving
 * step. The selected creature's TargetComponent is checked whenever another creature is replaced
 * or removed.
 */
package app.ecs;

import app.ClientGame;
import ecs.GameEngine;
import BrabeRen.CombatComponent;
import BrabeRen.HighlightComponent;
import BrabeRen.MovementComponent;
import app.grid.PartyStatus;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.SplatComponent;
import BrabeRen.StateComponent;
import BrabeRen.StateComponent2;
import BrabeRen.TargetComponent;
import BrabeRen.TargetComponent2;
import BrabeRen.TimeScaleComponent;

import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.grid.AlignmentComponent;
import app.grid.SpawnComponent;
import app.grid.TagComponent;
import app.grid.TilePosition;
import app.grid.TriggerComponent;
import app.item.type.ChatChannel;
import app.item.type.CorpseType;
import app.item.type.Direction;
import app.item.type.SplashType;

import allabex.ComponentMapperRegistry;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ObjectMap;

import game.render.RenderLayer;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class WorldEntityManager {

    /**
     * The creature the local player controls; set by selectCreature or setPlayer and cleared by
     * reset. While it is set, it is assumed to carry a TargetComponent, because addCreature and
     * removeCreature read one from it without a null check.
     */
    @Getter
    private Entity currentCreature;
    private final GameEngine world;
    private final ClientGame context;
    private final ComponentMapperRegistry mappers;
    private final GameAssetManager textures;
    private final MapChunkEntityTracker layerHandler;
    /**
     * Keyed by SpawnComponent.count. Non-negative ids also have a player entry in the map chat
     * channel, which removeCreature drops.
     */
    private final ObjectMap<Integer, Entity> creaturesById;
    /**
     * Inner maps are created on first use for LIQUID_SPLAT and DEAD_BODY and are keyed
     * "tileX-tileY", so each tile holds at most one entity per corpse type.
     */
    private final ObjectMap<CorpseType, ObjectMap<String, Entity>> splatsByType;
    /**
     * Only addPortal writes here, so this maps a tile key to a portal; tile (3,-2) gives the key
     * "3--2".
     */
    private final ObjectMap<String, Entity> entitiesByCoords;
    /**
     * Holds both ground entities and portals by unique id, so removeGroundEntity and removePortal
     * both take from this same map.
     */
    private final ObjectMap<Integer, Entity> groundById;

    public WorldEntityManager(GameEngine world, ClientGame context) {
        this.world = world;
        this.context = context;
        mappers = context.getMappers();
        textures = context.getAssetManager();
        // The tracker is handed this manager as well as the engine, so it is built once and
        // cleared by reset rather than replaced.
        layerHandler = new MapChunkEntityTracker(world, this);
        creaturesById = new ObjectMap<>();
        splatsByType = new ObjectMap<>();
        entitiesByCoords = new ObjectMap<>();
        groundById = new ObjectMap<>();
    }

    public void addLiquidSplat(SplashType type, int tileX, int tileY, float size) {
        ObjectMap<String, Entity> liquids = splatsByType.get(CorpseType.LIQUID_SPLAT);
        if (liquids == null) {
            liquids = new ObjectMap<>();
            splatsByType.put(CorpseType.LIQUID_SPLAT, liquids);
        }
        Entity liquidSplat = liquids.get((tileX + "-" + tileY));

        // Texture variant odds: 50% for 0, 30% for 1 and 20% for 2; a draw of 0.65 gives variant
        // 1. The value indexes getLiquidRegions(type), so that array needs at least three regions.
        int variant;
        double randomChance = Math.random();
        if (randomChance <= 0.5) {
            variant = 0;
        } else if (randomChance <= 0.8) {
            variant = 1;
        } else {
            variant = 2;
        }

        // An existing splat is reused only while it has no TimeScaleComponent and no TagComponent.
        // Otherwise a new entity is built and takes the old one's place in the map.
        if (liquidSplat != null &&
                !mappers.timeScaleMapper.has(liquidSplat) &&
                !mappers.tagMapper.has(liquidSplat)) {
            SpriteFrames f = mappers.spriteFramesMapper.get(liquidSplat);
            f.setSingle(RenderLayer.LIQUID, textures.getLiquidRegions(type)[variant], new Color(Color.WHITE), 18, 18);
            // Each quarter turn is picked with about a one-in-four chance, so repeated splats do
            // not all look the same.
            randomChance = Math.random();
            if (randomChance <= 0.25) {
                f.rotation = 0;
            } else if (randomChance < 0.5) {
                f.rotation = 90.0F;
            } else if (randomChance < 0.75) {
                f.rotation = 180.0F;
            } else {
                f.rotation = 270.0F;
            }
            // Re-initialising resets the splat's size, and the early return keeps the same entity
            // in the map and in the tracker.
            mappers.splatMapper.get(liquidSplat).init(size, true, SplatComponent.SplatType.LIQUID_SPLAT);
            return;
        }

        Emote p = world.createComponent(Emote.class);
        // Pixel position is tile times 16, so tile (3,4) sits at (48,64).
        p.setTransform(tileX * 16, tileY * 16, -1.0F, -1.0F);

        TilePosition tile = world.createComponent(TilePosition.class);
        tile.set(tileX, tileY);

        SpriteFrames f = world.createComponent(SpriteFrames.class);
        f.setSingle(RenderLayer.LIQUID, textures.getLiquidRegions(type)[variant], new Color(Color.WHITE), 18, 18);

        SplatComponent splat = world.createComponent(SplatComponent.class);
        splat.init(size, true, SplatComponent.SplatType.LIQUID_SPLAT);

        randomChance = Math.random();
        if (randomChance <= 0.25) {
            f.rotation = 0;
        } else if (randomChance < 0.5) {
            f.rotation = 90.0F;
        } else if (randomChance < 0.75) {
            f.rotation = 180.0F;
        } else {
            f.rotation = 270.0F;
        }

        Entity entity = world.createEntity();
        entity.add(p);
        entity.add(f);
        entity.add(splat);
        entity.add(tile);
        entity.add(world.createComponent(HighlightComponent.class));
        world.addEntity(entity);
        liquids.put(tileX + "-" + tileY, entity);
        layerHandler.register(entity);
    }

    /**
     * The entity must already carry a SpawnComponent; its count is the id used for the lookup, the
     * replacement check and later removal.
     */
    public void addCreature(Entity entity) {
        SpawnComponent core = mappers.SpawnMapper.get(entity);

        // A creature id that is already mapped is replaced. The old entity is removed; while a
        // creature is selected, its target is first moved to the replacement.
        Entity creature = getCreature(core.count);
        if (creature != null) {
            if (currentCreature != null) {
                TargetComponent targetComp = mappers.targetMapper.get(currentCreature);
                Entity targetEntity = targetComp.getTarget();
                if (targetEntity != null && targetEntity.equals(creature)) {
                    targetComp.setTarget(entity, targetComp.state);
                }
            }
            log.debug("Added a creature entity we already knew about, removing existing entity");
            removeCreature(core.count, Direction.NONE);
        }

        // Creatures go into the engine, the id map and the camera's entity set, but not into the
        // chunk tracker.
        world.addEntity(entity);
        creaturesById.put(core.count, entity);
        world.getMapManager().getCamera().addEntity(entity);
    }

    /**
     * An unknown id only logs an error. A known creature always leaves the id map and the camera.
     */
    public void removeCreature(int id, Direction direction) {
        Entity creature = getCreature(id);
        if (creature == null) {
            log.error("Tried to remove a creature entity we didn't know about");
            return;
        }

        // The target is cleared only when it is this very entity and its SpawnComponent count
        // matches the id.
        if (currentCreature != null) {
            TargetComponent comp = mappers.targetMapper.get(currentCreature);
            if (comp.getTarget() != null && comp.getTarget().equals(creature)) {
                SpawnComponent tc = mappers.SpawnMapper.get(comp.getTarget());
                if (tc != null && tc.count == id) {
                    comp.clearTarget();
                }
            }
        }

        creaturesById.remove(id);
        world.getMapManager().getCamera().removeEntity(creature);

        if (id >= 0) {
            context.getGameScreen().getTable(ChatPanel2.class)
                    .removePlayer(ChatChannel.MAP, id);
        }

        // Direction.NONE removes the entity from the engine at once. Any other direction leaves it
        // in the engine with a last step queued toward that direction.
        if (direction == Direction.NONE) {
            world.removeEntity(creature);
            return;
        }

        // StateComponent2 is added if absent, or reset to Direction.NONE if present.
        if (!mappers.StateComponent2Mapper.has(creature)) {
            creature.add(world.createComponent(StateComponent2.class));
        } else {
            mappers.StateComponent2Mapper.get(creature).state = Direction.NONE;
        }

        MovementComponent move = mappers.movementMapper.get(creature);

        // The leaving step starts where the last queued step ends
        int x, y;
        // Example: a last queued step at (5,5) with NORTH starts the leaving step at (5,6). Any
        // terrain value not listed falls back to (0,0). With no queued steps, the current tile is
        // used.
        if (move.steps.size != 0) {
            MovementComponent.Step prev = move.steps.peek();
            switch (prev.getTerrain()) {
                case NONE -> {
                    x = prev.getX();
                    y = prev.getY();
                }
                case NORTH -> {
                    x = prev.getX();
                    y = prev.getY() + 1;
                }
                case EAST -> {
                    x = prev.getX() + 1;
                    y = prev.getY();
                }
                case SOUTH -> {
                    x = prev.getX();
                    y = prev.getY() - 1;
                }
                case WEST -> {
                    x = prev.getX() - 1;
                    y = prev.getY();
                }
                default -> {
                    x = 0;
                    y = 0;
                }
            }
        } else {
            TilePosition ts = mappers.tilePositionMapper.get(creature);
            x = ts.tileX;
            y = ts.tileY;
        }
        MovementComponent.Step next = context.getDebugSettings().obtain(MovementComponent.Step.class);
        next.moveTo(x, y, direction);
        move.steps.add(next);
        // TimeScaleComponent marks the creature as leaving; addLiquidSplat also reads it, and
        // skips reusing any splat that carries one.
        creature.add(world.createComponent(TimeScaleComponent.class));

        // Stripping these components takes away the creature's combat, party, alignment, targeting
        // and state data while the final step plays out.
        creature.remove(CombatComponent.class);
        creature.remove(PartyStatus.class);
        creature.remove(AlignmentComponent.class);
        creature.remove(TargetComponent2.class);
        creature.remove(StateComponent.class);
    }

    /**
     * The body is removed only when its unique id equals uid. A different body that now sits on
     * the same tile stays in the map and the tracker.
     */
    public void removeDeadBody(int tileX, int tileY, app.grid.Emote uid) {
        if (splatsByType.containsKey(CorpseType.DEAD_BODY)) {
            ObjectMap<String, Entity> bodies = splatsByType.get(CorpseType.DEAD_BODY);
            Entity bodyEntity = bodies.get((tileX + "-" + tileY));
            if (bodyEntity != null) {
                app.grid.Emote entityUid = mappers.UniqueIdMapper.get(bodyEntity);
                if (entityUid.uniqueId == uid.uniqueId) {
                    bodies.remove((tileX + "-" + tileY));
                    layerHandler.unregister(bodyEntity);
                }
            }
        }
    }

    /**
     * Unlike selectCreature, this only stores the entity: no target indicator, TargetComponent or
     * TriggerComponent is attached, and the camera is not changed.
     */
    public void setPlayer(Entity entity) {
        currentCreature = entity;
    }

    /**
     * The id must already be in the creature map; otherwise currentCreature is null and the add
     * calls below throw NullPointerException. The chosen creature is taken out of the camera's
     * entity set. It then gets a translucent target-indicator entity (alpha 0.75) and a
     * TargetComponent from the game session that links the two.
     */
    public Entity selectCreature(int id) {
        currentCreature = creaturesById.get(id);

        context.getPartyManager().setLocalPlayerId(id);
        world.getMapManager().getCamera().removeEntity(currentCreature);

        Entity target = world.createEntity();

        SpriteFrames targetFrames = world.createComponent(SpriteFrames.class);
        targetFrames.setSingle(
                RenderLayer.CURRENT_TARGET_INDICATOR,
                textures.getTargetRegions()[1],
                new Color(1.0F, 1.0F, 1.0F, 0.75F),
                18, 18);
        target.add(targetFrames);

        Emote targetPos = world.createComponent(Emote.class);
        targetPos.rotation = -1.0F;
        targetPos.depth = -1.0F;
        target.add(targetPos);
        world.addEntity(target);

        TargetComponent targetComp = context.getGameSession().createComponent(TargetComponent.class);
        targetComp.init(currentCreature, target, context);
        currentCreature.add(world.createComponent(TriggerComponent.class));
        currentCreature.add(targetComp);

        return currentCreature;
    }

    public Entity getCreature(int id) {
        return creaturesById.get(id);
    }

    public Entity getEntityAt(int tileX, int tileY) {
        return entitiesByCoords.get(tileX + "-" + tileY);
    }

    public Entity getGroundEntity(int id) {
        return groundById.get(id);
    }

    /**
     * Only portals are stored by tile, so this returns false for any tile without a portal.
     */
    public boolean hasComponentAt(int tileX, int tileY, ComponentMapper<?> mapper) {
        String key = (tileX + "-" + tileY);
        if (!entitiesByCoords.containsKey(key)) return false;
        return mapper.has(entitiesByCoords.get(key));
    }

    /**
     * An unknown uid returns quietly. A known portal leaves both maps and the tracker and is
     * marked with a TagComponent.
     */
    public void removePortal(int uid) {
        Entity entity = groundById.remove(uid);
        if (entity == null) return;
        TilePosition pos = mappers.tilePositionMapper.get(entity);
        entitiesByCoords.remove(pos.tileX + "-" + pos.tileY);
        layerHandler.unregister(entity);
        entity.add(world.createComponent(TagComponent.class));
    }

    /**
     * Returns early when no liquid splat map exists yet, and logs an error when the tile has no
     * splat.
     */
    public void removeLiquidSplat(int tileX, int tileY) {
        if (!splatsByType.containsKey(CorpseType.LIQUID_SPLAT)) {
            return;
        }
        ObjectMap<String, Entity> liquidSplatMap = splatsByType.get(CorpseType.LIQUID_SPLAT);
        Entity entity = liquidSplatMap.remove((tileX + "-" + tileY));
        if (entity == null) {
            log.error("Attempted to remove a liquid splat reference that didn't exist");
        }
        layerHandler.unregister(entity);
    }

    /**
     * Logs an error when no ground entity has this id.
     */
    public void removeGroundEntity(int uniqueEntityId) {
        Entity entity = groundById.remove(uniqueEntityId);
        if (entity == null) {
            log.error("Attempted to remove a ground entity that didn't exist");
        }
        layerHandler.unregister(entity);
    }

    public void unlistenFromMap(String chunkId) {
        layerHandler.unregisterChunk(chunkId);
    }

    /**
     * Despite the setter-style name, this unregisters the chunk with the given name, exactly as
     * unlistenFromMap does.
     */
    public void setLayerName(String layerName) {
        layerHandler.unregisterChunk(layerName);
    }

    /**
     * Clears the selection and every lookup map, then resets the tracker; it calls nothing on the
     * engine or the camera.
     */
    public void reset() {
        currentCreature = null;
        creaturesById.clear();
        splatsByType.clear();
        entitiesByCoords.clear();
        groundById.clear();
        layerHandler.reset();
    }

    /**
     * A duplicate unique id is rejected with an error, so the first entity with that id is the one
     * kept.
     */
    public void addGroundEntity(Entity entity) {
        app.grid.Emote uid = mappers.UniqueIdMapper.get(entity);
        if (groundById.containsKey(uid.uniqueId)) {
            log.error("Tried to add a ground entity we already knew about");
            return;
        }
        groundById.put(uid.uniqueId, entity);
        layerHandler.register(entity);
        world.addEntity(entity);
    }

    /**
     * Unlike addGroundEntity, a repeated unique id or tile key silently replaces the earlier map
     * entry.
     */
    public void addPortal(Entity entity) {
        if (entity == null) {
            log.error("Attempted to add a null portal entity");
            return;
        }
        TilePosition pos = mappers.tilePositionMapper.get(entity);
        app.grid.Emote uid = mappers.UniqueIdMapper.get(entity);
        groundById.put(uid.uniqueId, entity);
        entitiesByCoords.put(pos.tileX + "-" + pos.tileY, entity);
        layerHandler.register(entity);
        world.addEntity(entity);
    }

    public void addDeadBody(Entity entity) {
        if (entity == null) {
            log.error("Attempted to add a null body entity");
            return;
        }
        world.addEntity(entity);
        ObjectMap<String, Entity> liquids = splatsByType.get(CorpseType.DEAD_BODY);
        if (liquids == null) {
            liquids = new ObjectMap<>();
            splatsByType.put(CorpseType.DEAD_BODY, liquids);
        }
        TilePosition pos = mappers.tilePositionMapper.get(entity);
        // An entity already in this tile's body slot is dropped from the map and, if it carries a
        // SplatComponent, its size is set to zero before the new body takes the slot.
        Entity liquidSplat = liquids.remove(pos.tileX + "-" + pos.tileY);
        if (liquidSplat != null && mappers.splatMapper.has(liquidSplat)) {
            mappers.splatMapper.get(liquidSplat).size = 0.0F;
        }
        liquids.put(pos.tileX + "-" + pos.tileY, entity);
        layerHandler.register(entity);
    }
}
