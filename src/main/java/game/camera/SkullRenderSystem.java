/*
 * Draws a skull icon over each entity that has Emote, SpriteFrames and StateComponent, choosing
 * one of four atlas regions by the entity's state. The regions are looked up once in the
 * constructor. Each update advances a shared three-second blink clock, hides targeted entities for
 * half of it, culls the rest against the camera and draws into the shared SpriteBatch. The entity
 * list is fetched in addedToEngine, so the system must be added to an engine before update runs.
 */
package game.camera;

import app.assets.GameAssetManager;

import allabex.ComponentMapperRegistry;

import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.StateComponent;
import BrabeRen.TargetComponent2;

import app.item.type.IconType;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class SkullRenderSystem extends EntitySystem {
    private OrthographicCamera camera;
    private SpriteBatch batch;
    private ComponentMapperRegistry mappers;
    private ImmutableArray<Entity> entities;
    private boolean enabled;

    private AtlasRegion whiteSkullRegion;
    private AtlasRegion yellowSkullRegion;
    private AtlasRegion redSkullRegion;
    private AtlasRegion blackSkullRegion;

    public SkullRenderSystem(OrthographicCamera camera, SpriteBatch batch, ComponentMapperRegistry mappers, GameAssetManager assets) {
        this.camera = camera;
        this.batch = batch;
        this.mappers = mappers;
        this.enabled = true;
        this.whiteSkullRegion = assets.getEmoteRegion(IconType.WHITE_SKULL);
        this.yellowSkullRegion = assets.getEmoteRegion(IconType.YELLOW_SKULL);
        this.redSkullRegion = assets.getEmoteRegion(IconType.RED_SKULL);
        this.blackSkullRegion = assets.getEmoteRegion(IconType.BLACK_SKULL);
    } 

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(
            Family.all(Emote.class, SpriteFrames.class, StateComponent.class).get()
        );
    }

    /**
     * This tests whether the camera's viewport, centred on its position, overlaps a region-sized
     * box whose lower-left corner is the entity position. The comparisons are strict, so a box
     * that only touches an edge is out of view. Example: a camera at x 100 with width 200 spans 0
     * to 200; an entity at x -10 with a 16-wide region reaches 6, so it is in view.
     */
    public boolean isRegionInView(OrthographicCamera camera, AtlasRegion region, Emote render) {
        float halfWidth = camera.viewportWidth / 2;
        float halfHeight = camera.viewportHeight / 2;

        return camera.position.x - halfWidth < render.getX() + region.getRegionWidth() &&
            camera.position.x + halfWidth > render.getX() &&
            camera.position.y - halfHeight < render.getY() + region.getRegionHeight() &&
            camera.position.y + halfHeight > render.getY();
    }

    private float blinkTimer = 0f;
    
    @Override
    public void update(float deltaTime) {
        // The clock advances before the empty and enabled checks, so it keeps running while
        // nothing is drawn. At 3 it resets to 0 and drops the overshoot: 2.99 plus 0.02 gives
        // 3.01, then 0.
        blinkTimer += deltaTime;
        if (blinkTimer >= 3f) { // 3-second blink cycle
            blinkTimer = 0f;
        }

        if (entities.size() == 0) return;
        if (!enabled) return;

        // The batch is begun only when no one else has begun it, but the end call below runs
        // either way.
        if (!batch.isDrawing()) batch.begin();

        for (int i = 0; i < entities.size(); i++) {
            Entity e = entities.get(i);
            Emote render = mappers.renderPositionMapper.get(e);
            StateComponent st = mappers.stateMapper.get(e);
            TargetComponent2 tc = mappers.targetComponent2Mapper.get(e);

            // Entities with a target component are hidden while the clock is under 1.5 seconds and
            // shown for the rest of the cycle. Culling always uses the white skull's size and the
            // unshifted position.
            if ((mappers.targetMapper.has(e) && blinkTimer < 1.5f) || 
                !isRegionInView(camera, whiteSkullRegion, render)) {
                continue;
            }

            switch (st.state) {
                case WHITE_SKULL:
                    // Each skull is drawn 1 unit right of the entity and depth plus 2 units above
                    // it, unscaled and unrotated. The origin uses integer halves, so a 15 by 15
                    // region pivots at 7, 7.
                    batch.draw(
                        whiteSkullRegion, 
                        render.getX() + 1, 
                        render.getY() + render.depth + 2, 
                        whiteSkullRegion.getRegionWidth() / 2,
                        whiteSkullRegion.getRegionHeight() / 2,
                        whiteSkullRegion.getRegionWidth(), 
                        whiteSkullRegion.getRegionHeight(), 
                        1, 1, 0
                    );
                    break;
                case YELLOW_SKULL:
                    batch.draw(
                        yellowSkullRegion, 
                        render.getX() + 1, 
                        render.getY() + render.depth + 2, 
                        yellowSkullRegion.getRegionWidth() / 2, 
                        yellowSkullRegion.getRegionHeight() / 2,
                        yellowSkullRegion.getRegionWidth(), 
                        yellowSkullRegion.getRegionHeight(),
                        1, 1, 0
                    );
                    break;
                case RED_SKULL:
                    batch.draw(
                        redSkullRegion, 
                        render.getX() + 1, 
                        render.getY() + render.depth + 2, 
                        redSkullRegion.getRegionWidth() / 2,
                        redSkullRegion.getRegionHeight() / 2,
                        redSkullRegion.getRegionWidth(),
                        redSkullRegion.getRegionHeight(), 
                        1, 1, 0
                    );
                    break;
                case BLACK_SKULL:
                    batch.draw(
                        blackSkullRegion, 
                        render.getX() + 1, 
                        render.getY() + render.depth + 2, 
                        blackSkullRegion.getRegionWidth() / 2,
                        blackSkullRegion.getRegionHeight() / 2,
                        blackSkullRegion.getRegionWidth(), 
                        blackSkullRegion.getRegionHeight(), 
                        1, 1, 0
                    );
                    break;
                // Any other state removes the StateComponent, which takes the entity out of this
                // system's family.
                default:
                    e.remove(StateComponent.class);
                    break;
            }
        }

        batch.end();
    }
}
