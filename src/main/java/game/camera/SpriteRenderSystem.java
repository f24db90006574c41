/*
 * Draws every entity that has Emote and SpriteFrames but no SentinelComponent, one layered sprite
 * per entity, ordered by depth. The system keeps its own list of entities: addedToEngine seeds it,
 * then entity-listener callbacks keep it current and mark it for re-sorting. Each update sorts the
 * list only when needed and skips frames that are not looping or not in view. It advances
 * directional animations, then draws each non-null layer with its tint. Any exception is caught,
 * the batch is closed, and the error is logged.
 */
package game.camera;

import app.grid.SentinelComponent;
import app.assets.Assets2;

import allabex.ComponentMapperRegistry;

import BrabeRen.DirectionalSprite;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class SpriteRenderSystem extends EntitySystem implements EntityListener {
    /**
     * Set whenever membership changes or forceSort is called; sort() clears it once the list has
     * been re-sorted.
     */
    private boolean sortDirty;
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private ComponentMapperRegistry mappers;
    private boolean enabled;
    /**
     * The array is unordered, so a removal moves the last element into the freed slot. That breaks
     * the depth order, which is why removals mark the list for re-sorting.
     */
    private Array<Entity> entities;
    private final ImmutableArray<Entity> readOnlyEntities;
    private EntityDepthComparator comparator;

    public SpriteRenderSystem(OrthographicCamera camera, SpriteBatch batch, ComponentMapperRegistry mappers) {
        this.camera = camera;
        this.batch = batch;
        this.mappers = mappers;
        this.enabled = true;
        this.entities = new Array<>(false, 16);
        this.readOnlyEntities = new ImmutableArray<>(entities);
        this.comparator = new EntityDepthComparator();
    }

    /**
     * Only sheets with the extended constant animation layout are advanced here; any other layout
     * keeps its current regions and colors.
     */
    private void updateAnimation(SpriteFrames sprite, DirectionalSprite directional, float delta) {
        if(directional.getCurrent().layout == Assets2.SheetLayout.EXTENDED_CONSTANT_ANIMATION) {
            directional.timeScale += delta;
            // Time wraps modulo 0.4 after passing it: 0.38 plus 0.05 gives 0.43, which becomes
            // 0.03.
            if(directional.timeScale > 0.4) {
                directional.timeScale %= 0.4f;
            }

            // Every layer slot is overwritten with that layer's frame at the shared time, so all
            // layers stay in step.
            for(int i = 0; i < sprite.regions.length; i++) {
                sprite.regions[i] = directional.getAnimatedRegion(
                    i,
                    directional.timeScale
                );
            }

            sprite.colors = directional.getColors();
        }
    }

    private void sort() {
        if (sortDirty) {
            entities.sort(comparator);
            sortDirty = false;
        }
    }

    /**
     * The box is centred on the position and reaches frameStart times speed either side
     * horizontally and frameEnd times speed vertically. Example: at x 50, with frameStart 16 and
     * speed 2, it spans 18 to 82.
     */
    public boolean isInView(OrthographicCamera cam, SpriteFrames frames,  Emote pos) {
        float halfWidth = cam.viewportWidth / 2;
        float halfHeight = cam.viewportHeight / 2;
        
        return cam.position.x - halfWidth < pos.getX() + frames.frameStart * frames.speed &&
               cam.position.x + halfWidth > pos.getX() - frames.frameStart * frames.speed &&
               cam.position.y - halfHeight < pos.getY() + frames.frameEnd * frames.speed &&
               cam.position.y + halfHeight > pos.getY() - frames.frameEnd * frames.speed;
    }

    @Override
    public void addedToEngine(Engine engine) {
        Family family = Family.all(Emote.class, SpriteFrames.class)
            .exclude(SentinelComponent.class)
            .get();
        
        ImmutableArray<Entity> existingEntities = engine.getEntitiesFor(family);
        
        // Clearing first stops a re-added system from holding duplicates. The listener is
        // registered only after seeding, so the initial copy is sorted once and nothing is marked
        // dirty.
        entities.clear();
        if (existingEntities.size() > 0) {
            for (int i = 0; i < existingEntities.size(); i++) {
                entities.add(existingEntities.get(i));
            }
            entities.sort(comparator);
        }
        sortDirty = false;
        
        engine.addEntityListener(family, this);
    }

    @Override
    public void entityAdded(Entity entity) {
        entities.add(entity);
        sortDirty = true;
    }

    @Override
    public void entityRemoved(Entity entity) {
        // Entities are matched by identity, not by equals.
        entities.removeValue(entity, true);
        sortDirty = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * This only marks the list, and the sort happens on the next update. Call it after changing
     * the depth or tile row of an entity that is already tracked, because those changes are not
     * detected.
     */
    public void forceSort() {
        sortDirty = true;
    }

    @Override
    public void removedFromEngine(Engine engine) {
        engine.removeEntityListener(this);
        entities.clear();
        sortDirty = false;
    }

    @Override
    public void update(float delta) {
        try {
            // Returning inside the try means a disabled system never begins the batch.
            if (!enabled) return;
            
            sort();
        
            batch.begin();
            for (int i = 0; i < entities.size; i++) {
                Entity e = entities.get(i);
                SpriteFrames frames = mappers.spriteFramesMapper.get(e);
                
                // Frames that are not looping are neither animated nor drawn.
                if (!frames.looping) continue;
                
                Emote render = mappers.renderPositionMapper.get(e);
                if (!isInView(camera, frames, render)) continue;
    
                DirectionalSprite directional = mappers.directionalSpriteMapper.get(e);
                if(directional != null) {
                    updateAnimation(frames, directional, delta);
                }
    
                for (int z = 0; z < frames.regions.length; z++) {
                    TextureRegion region = frames.regions[z];
                    if (region != null) {
                        // Each layer uses its own tint from the matching colors index, so colors
                        // must be at least as long as regions.
                        batch.setColor(frames.colors[z]);
                        
                        // The rotation value is added to x as an offset, and depth is added to y.
                        float startX = render.getX() + render.rotation;
                        float startY = render.getY() + render.depth;
                        
                        // The origin is half of frameStart and frameEnd, both axes are scaled by
                        // speed, and frames.rotation gives the rotation.
                        batch.draw(
                            frames.regions[z],
                            startX,
                            startY,
                            frames.frameStart / 2,
                            frames.frameEnd / 2,
                            frames.frameStart,
                            frames.frameEnd,
                            frames.speed,
                            frames.speed,
                            frames.rotation
                        );
                    }
                }
            }
            batch.end();
            // The tint is reset so that later users of the shared batch do not inherit the last
            // layer's color.
            batch.setColor(Color.WHITE);
        } catch (Exception e) {
            // The batch is ended only if it is still drawing, which leaves it usable for the next
            // frame. The error is logged rather than rethrown.
            if (batch.isDrawing()) {
                batch.end();
            }
            batch.setColor(Color.WHITE);
            log.error("Error rendering sprites", e);
        }
    }

    /**
     * Entries sort ascending by target depth, and since drawing follows list order, deeper entries
     * are drawn on top.
     */
    private class EntityDepthComparator implements Comparator<Entity> {
        @Override
        public int compare(Entity e1, Entity e2) {
            int depth1 = mappers.spriteFramesMapper.get(e1).target.depth;
            int depth2 = mappers.spriteFramesMapper.get(e2).target.depth;
            
            int depthComparison = Integer.compare(depth1, depth2);
            
            // If same depth, sort by rotation when both entities have one
            if (depthComparison == 0) {
                // Rotation breaks ties in descending order. An entity without it is ordered before
                // one with it; if neither has it, the two compare equal.
                boolean has1 = mappers.tilePositionMapper.has(e1);
                boolean has2 = mappers.tilePositionMapper.has(e2);
                if (has1 != has2) {
                    return has1 ? 1 : -1;
                }
                if (has1 && has2) {
                    int z1 = mappers.tilePositionMapper.get(e1).tileY;
                    int z2 = mappers.tilePositionMapper.get(e2).tileY;
                    // Example: at equal depth, tileY 3 against 5 gives 1, so the higher row comes
                    // first and is drawn underneath.
                    return Integer.compare(z2, z1); // Reverse comparison
                }
            }
            
            return depthComparison;
        }
    }
}
