/*
 * Draws status icons above entities that carry an Emote and an AlignmentComponent, a
 * TargetComponent2 or both, using atlas regions loaded once per IconType in the constructor. Each
 * update advances a blink timer. Then, if the system is enabled and a target entity with a
 * TilePosition is set, it begins the shared SpriteBatch if needed. It draws each icon that passes
 * the distance, blink and camera checks, then ends the batch.
 */
package game.camera;

import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.TargetComponent2;

import app.assets.GameAssetManager;
import app.grid.AlignmentComponent;
import app.grid.TilePosition;
import app.item.type.IconType;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import allabex.ComponentMapperRegistry;

import java.util.HashMap;

public class IconRenderSystem extends EntitySystem {
    private Entity targetEntity;

    private ImmutableArray<Entity> entities;
    private float timer;

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private ComponentMapperRegistry componentRegistry;

    private HashMap<IconType, TextureAtlas.AtlasRegion> regions;
    private boolean enabled;

    public IconRenderSystem(OrthographicCamera camera, SpriteBatch batch, ComponentMapperRegistry componentRegistry,
                            GameAssetManager assetLoader) {
        this.camera = camera;
        this.batch = batch;
        this.componentRegistry = componentRegistry;
        this.regions = new HashMap<>();
        this.enabled = true;
        // NONE and WHITE_SKULL are never stored, so lookups for them return null and the region !=
        // null checks below skip drawing.
        for (IconType iconType : IconType.values()) {
            if (iconType == IconType.NONE) continue;
            if (iconType == IconType.WHITE_SKULL) continue;
            regions.put(iconType, assetLoader.getEmoteRegion(iconType));
        }
    }

    public void setTargetEntity(Entity targetEntity) {
        this.targetEntity = targetEntity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void addedToEngine(Engine engine) {
        this.entities = engine.getEntitiesFor(Family.all(Emote.class).one(AlignmentComponent.class, TargetComponent2.class).get());
    }

    /**
     * Rectangle overlap test between the camera viewport, centered on camera.position, and the
     * icon box at the Emote position with the region's size; partial overlap counts. Example:
     * camera x 100 with width 200 spans 0..200, and an icon at x -10 that is 16 wide ends at 6 >
     * 0, so it is in view.
     */
    public boolean isInView(OrthographicCamera camera, TextureAtlas.AtlasRegion region, Emote renderPosition) {
        return (camera.position.x - camera.viewportWidth / 2.0F) < (renderPosition.getX() + region.getRegionWidth())
                && (camera.position.x + camera.viewportWidth / 2.0F) > (renderPosition.getX()) &&
                (camera.position.y - camera.viewportHeight / 2.0F) < (renderPosition.getY() + region.getRegionHeight())
                && (camera.position.y + camera.viewportHeight / 2.0F) > (renderPosition.getY());
    }

    @Override
    public void update(float deltaTime) {
        // 3 second cycle; blinking icons are hidden for its second half
        this.timer += deltaTime;
        // Resetting to 0 rather than subtracting 3 drops any overshoot past the cycle end.
        if (timer >= 3) {
            timer = 0;
        }

        // The timer is advanced before these early returns, so the blink cycle keeps running while
        // nothing is drawn.
        if (entities.size() == 0) return;
        if (!enabled) return;
        if (targetEntity == null) return;
        TilePosition tilePos = targetEntity.getComponent(TilePosition.class);
        if (tilePos == null) return;
        // Another system may have left the batch open; calling begin on a batch that is already
        // drawing would throw.
        if (!this.batch.isDrawing()) this.batch.begin();
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            Emote renderPosition = componentRegistry.renderPositionMapper.get(entity);
            AlignmentComponent alignment = componentRegistry.alignmentMapper.has(entity) ? componentRegistry.alignmentMapper.get(entity) : null;
            TargetComponent2 targetInfo = componentRegistry.targetComponent2Mapper.has(entity) ? componentRegistry.targetComponent2Mapper.get(entity) : null;

            // Default icon height is the Emote y plus 2 plus its depth.
            float pos = renderPosition.getY() + 2.0f + renderPosition.depth;
            if (componentRegistry.spriteFramesMapper.has(entity)) {
                SpriteFrames spriteFrames = componentRegistry.spriteFramesMapper.get(entity);
                // With sprite frames the height comes from the animation instead. Example: y 32,
                // frameEnd 6, speed 4 gives 32 + 1 + 16 - 15 = 34.
                pos = renderPosition.getY() + 1 + (spriteFrames.frameEnd - 2) * spriteFrames.speed - 15.0f;
            }

            if (alignment != null) {
                TextureAtlas.AtlasRegion region = regions.get(alignment.alignment);
                // such icons only show within 4 tiles (16 px each) of the target
                if (alignment.alignment.isInteraction() && !tilePos.withinBounds((int) renderPosition.getX() / 16, (int) renderPosition.getY() / 16, 4)) {
                    continue;
                }
                if (region != null && isInView(camera, region, renderPosition))
                    this.batch.draw(region, renderPosition.getX() - 3, pos, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);
            }

            if (targetInfo != null) {
                // Highlighted entities blink: their target icon is hidden while the timer is
                // between 1.5 and 3.
                if (componentRegistry.highlightMapper.has(entity) && timer >= 1.5) {
                    continue;
                }
                // The target icon is chosen by the role of the entity's target.
                TextureAtlas.AtlasRegion region = regions.get(targetInfo.target.role);
                if (region != null && isInView(camera, region, renderPosition))
                    this.batch.draw(region, renderPosition.getX() + 1, pos, region.getRegionWidth() / 2, region.getRegionHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), 1, 1, 0);

            }


        }

        // The batch is ended even if it was opened by another system before this update.
        this.batch.end();
    }
}
