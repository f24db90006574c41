/*
 * Builds a light map each frame in an off-screen frame buffer and multiplies it over the scene
 * already drawn by the shared SpriteBatch. The buffer is cleared to an ambient colour, and each
 * active light in view then adds a tinted light texture on top. Light entities are tagged active
 * by a recalculation that runs only after triggerActiveEnvironmentalLightSourceRecalculation or a
 * buffer rebuild, and a per-frame view check filters them further. resize or initFrameBuffer must
 * run before anything is drawn; setAmbientDayLight and setMapEnvironmentType decide the ambient
 * colour and whether lighting is drawn at all.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.statics.MapEnvironmentType;

public class LightRenderSystem extends EntitySystem implements Disposable {

    private static final Logger log = LoggerFactory.getLogger(LightRenderSystem.class);

    /**
     * All light entities without creature data; the active set is chosen from these.
     */
    private ImmutableArray<Entity> environmentalLightSources;
    /**
     * Light entities that also carry ActiveLightComponent; only these are drawn.
     */
    private ImmutableArray<Entity> activeEnvironmentalLightSources;

    private final PooledEngine engine;
    private final SpriteBatch spriteBatch;
    private final OrthographicCamera camera;
    private final ComponentRetriever componentRetriever;
    private final MirageGame mirageGame;

    private final TextureAtlas.AtlasRegion lightTextureAtlasRegion;
    /**
     * Current ambient colour, stepped toward targetAmbience on each update; both are copies, so
     * the shared BLACK constant is never changed.
     */
    private final Color ambientDayLight;
    private final Color targetAmbience;
    /**
     * Null until it is set; null, or any type other than HOUSE and OUTDOORS, gets the fixed dark
     * indoor ambient.
     */
    private MapEnvironmentType mapEnvironmentType;

    private boolean recalculateActiveLightSources;
    private FrameBuffer lightBuffer;
    private TextureRegion lightBufferRegion;
    /**
     * Colour units per second applied to each channel while a transition runs; it is 0 when no
     * transition is running.
     */
    private float ambientStep;

    public LightRenderSystem(PooledEngine engine,
                             SpriteBatch spriteBatch,
                             OrthographicCamera camera,
                             MirageGame mirageGame) {
        this.engine = engine;
        this.spriteBatch = spriteBatch;
        this.camera = camera;
        this.componentRetriever = mirageGame.getComponentRetriever();
        this.mirageGame = mirageGame;
        this.lightTextureAtlasRegion = mirageGame.getAssetController().getLightRegion();

        this.ambientDayLight = new Color(Color.BLACK);
        this.targetAmbience = new Color(Color.BLACK);
        this.ambientStep = 0.0f;
    }

    @Override
    public void addedToEngine(Engine engine) {
        environmentalLightSources = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, LightComponent.class).exclude(CreatureDataComponent.class).get());
        activeEnvironmentalLightSources = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, LightComponent.class, ActiveLightComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (lightTextureAtlasRegion == null) {
            // if we have no light region, do nothing
            return;
        }

        // The buffer exists only after resize or initFrameBuffer, so nothing is drawn before then.
        if (lightBuffer == null) {
            return;
        }

        // transition towards target ambience
        if (ambientDayLight.r != targetAmbience.r) {
            // The red channel alone picks the direction and keeps the transition going, so green
            // and blue move by the same step, clamp at their targets, and stop once red arrives.
            // For example, red going from 0.2 to 1.0 with step 0.8/30 adds about 0.00044 per frame
            // at 60 frames per second.
            if (targetAmbience.r > ambientDayLight.r) {
                ambientDayLight.r = Math.min(ambientDayLight.r + (ambientStep * deltaTime), targetAmbience.r);
                ambientDayLight.g = Math.min(ambientDayLight.g + (ambientStep * deltaTime), targetAmbience.g);
                ambientDayLight.b = Math.min(ambientDayLight.b + (ambientStep * deltaTime), targetAmbience.b);
            } else {
                ambientDayLight.r = Math.max(ambientDayLight.r - (ambientStep * deltaTime), targetAmbience.r);
                ambientDayLight.g = Math.max(ambientDayLight.g - (ambientStep * deltaTime), targetAmbience.g);
                ambientDayLight.b = Math.max(ambientDayLight.b - (ambientStep * deltaTime), targetAmbience.b);
            }
        }

        // The ambient transition above keeps advancing in houses, because it runs before this
        // return.
        if (mapEnvironmentType == MapEnvironmentType.HOUSE) {
            // no lighting is rendered in houses
            return;
        }

        // Color.equals compares all four channels, so only opaque white skips lighting.
        if (mapEnvironmentType == MapEnvironmentType.OUTDOORS && ambientDayLight.equals(Color.WHITE)) {
            // no need to bother with this logic, outside is fully lit during the day
            return;
        }

        // Several triggers within one frame cost a single recalculation pass here.
        if (recalculateActiveLightSources) {
            recalculateActiveLightSources();
        }

        // Ends any batch begun by earlier drawing, which flushes it to the screen before the frame
        // buffer is bound; the batch is left ended when update returns.
        if (spriteBatch.isDrawing()) {
            spriteBatch.end();
        }

        spriteBatch.setProjectionMatrix(camera.combined);

        // begin writing to buffer
        lightBuffer.begin();

        if (mapEnvironmentType == MapEnvironmentType.OUTDOORS) {
            Gdx.gl.glClearColor(ambientDayLight.r,
                    ambientDayLight.g,
                    ambientDayLight.b,
                    ambientDayLight.a);
        } else {
            // ambient light when not outside always 0.02f
            Gdx.gl.glClearColor(0.02f, 0.02f, 0.02f, 1.0f);
        }

        // clear by filling with ambient colour
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Additive blending makes overlapping lights add together, so they brighten past the
        // ambient colour.
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        spriteBatch.begin();

        // for each active environmental light source render light
        for (int i = 0, s = activeEnvironmentalLightSources.size(); i < s; i++) {
            Entity entity = activeEnvironmentalLightSources.get(i);
            RenderPositionComponent rPos = componentRetriever.RENDER_POSITION.get(entity);
            LightComponent lightComponent = componentRetriever.LIGHT.get(entity);

            // The active set can be stale after the camera moves; this check draws only lights
            // that overlap the exact view.
            if (inFrustum(camera, lightComponent, rPos)) {
                spriteBatch.setColor(lightComponent.lightColor);
                // The texture is a tileSize square centred on (x + 8 + xOffset, y + 8); for
                // example, tileSize 64 at x 100 with no offset spans 76 to 140.
                spriteBatch.draw(lightTextureAtlasRegion, rPos.getX() + 9.0f - lightComponent.lightSize.tileSize / 2.0f + rPos.xOffset - 1.0f, rPos.getY() + 9.0f - lightComponent.lightSize.tileSize / 2.0f - 1.0f, lightComponent.lightSize.tileSize / 2.0f, lightComponent.lightSize.tileSize / 2.0f, lightComponent.lightSize.tileSize, lightComponent.lightSize.tileSize, 1.0f, 1.0f, 0);
            }
        }

        spriteBatch.end();
        lightBuffer.end();

        // A white batch colour keeps the last light's tint off the light map. DST_COLOR with ZERO
        // multiplies the scene by the light map, so an ambient of 0.02 leaves 2% of the scene's
        // brightness and white leaves it unchanged.
        spriteBatch.setColor(Color.WHITE);
        spriteBatch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
        spriteBatch.begin();
        // Stretched over the camera's visible area, so a lower-resolution buffer is scaled up with
        // nearest filtering.
        spriteBatch.draw(lightBufferRegion,
                camera.position.x - (camera.viewportWidth / 2.0f),
                camera.position.y - (camera.viewportHeight / 2.0f),
                camera.viewportWidth,
                camera.viewportHeight);
        spriteBatch.end();
        // Restores normal alpha blending for any drawing that follows.
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void triggerActiveEnvironmentalLightSourceRecalculation() {
        this.recalculateActiveLightSources = true;
    }

    /**
     * Adds the marker only if it is missing, and removes it from lights outside the widened view.
     */
    private void recalculateActiveLightSources() {
        // recalculating active light sources
        for (int i = 0, s = environmentalLightSources.size(); i < s; i++) {
            Entity entity = environmentalLightSources.get(i);
            RenderPositionComponent rPos = componentRetriever.RENDER_POSITION.get(entity);
            LightComponent lightComponent = componentRetriever.LIGHT.get(entity);

            if (isLightSourceActive(camera, lightComponent, rPos)) {
                if (!componentRetriever.ACTIVE_LIGHT.has(entity)) {
                    entity.add(engine.createComponent(ActiveLightComponent.class));
                }
            } else {
                entity.remove(ActiveLightComponent.class);
            }
        }

        recalculateActiveLightSources = false;
    }

    /**
     * Overlap test between the camera view, widened by 16 units on each side, and a tileSize
     * square around the render position; lights just outside the view at recalculation time stay
     * active.
     */
    private boolean isLightSourceActive(OrthographicCamera camera, LightComponent lightComponent, RenderPositionComponent position) {
        // adds a margin of 16 units beyond the viewport
        return (camera.position.x - ((camera.viewportWidth / 2.0f) + 16.0f) < position.getX() + lightComponent.lightSize.tileSize / 2.0f)
                && (camera.position.x + ((camera.viewportWidth / 2.0f) + 16.0f) > position.getX() - lightComponent.lightSize.tileSize / 2.0f)
                && (camera.position.y - ((camera.viewportHeight / 2.0f) + 16.0f) < position.getY() + lightComponent.lightSize.tileSize / 2.0f)
                && (camera.position.y + ((camera.viewportHeight / 2.0f) + 16.0f) > position.getY() - lightComponent.lightSize.tileSize / 2.0f);
    }

    /**
     * Same overlap test as isLightSourceActive but against the exact view with no margin.
     */
    private boolean inFrustum(OrthographicCamera camera, LightComponent lightComponent, RenderPositionComponent position) {
        return (camera.position.x - camera.viewportWidth / 2.0f < position.getX() + lightComponent.lightSize.tileSize / 2.0f ) && (camera.position.x + camera.viewportWidth / 2.0f > position.getX() - lightComponent.lightSize.tileSize / 2.0f) &&
                (camera.position.y - camera.viewportHeight / 2.0f < position.getY() + lightComponent.lightSize.tileSize / 2.0f) && (camera.position.y + camera.viewportHeight / 2.0f > position.getY() - lightComponent.lightSize.tileSize / 2.0f);
    }

    /**
     * The buffer size comes from the camera viewport, not from the arguments, so the camera must
     * already hold the new size; the old buffer is disposed first to release its GPU resources.
     */
    public void resize(int width, int height) {
        // dispose first if not null
        if (lightBuffer != null) {
            lightBuffer.dispose();
        }

        initFrameBuffer();
    }

    public void initFrameBuffer() {
        // For example, a 640x360 viewport with factor 2 gives a 320x180 buffer; integer division
        // truncates sizes that do not divide evenly.
        int resolutionFactor = mirageGame.getPreferencesService().getLightingQualityPreference().resolutionFactor;

        // init frame buffer at resolution reduced by the lighting quality factor
        lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, ((int)camera.viewportWidth / resolutionFactor), ((int)camera.viewportHeight / resolutionFactor), false);
        lightBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        lightBufferRegion = new TextureRegion(lightBuffer.getColorBufferTexture(), 0, 0, ((int)camera.viewportWidth / resolutionFactor), ((int)camera.viewportHeight / resolutionFactor));
        // Frame buffer textures are stored bottom-up, so the region is flipped vertically to draw
        // upright.
        lightBufferRegion.flip(false, true);

        // The camera size may have changed, so the active set is rebuilt on the next update.
        triggerActiveEnvironmentalLightSourceRecalculation();
    }

    @Override
    public void dispose() {
        if (lightBuffer != null) {
            lightBuffer.dispose();
        }
    }

    /**
     * Animates only when red differs and animateChange is true; otherwise the colour jumps at once
     * and any running transition ends.
     */
    public void setAmbientDayLight(float r, float g, float b, float a, boolean animateChange) {
        // if ambient is different to what we have now, perform transition
        if (ambientDayLight.r != r && animateChange) {
            // transition takes 30 seconds
            ambientStep = Math.abs(((ambientDayLight.r - r) / 30.0f));
            // The step is sized so red covers its gap in 30 seconds; for example, going from 0.2
            // to 1.0 gives 0.8/30, about 0.0267 per second. update steps red, green and blue only.
            targetAmbience.set(r, g, b, a);
            return;
        }

        ambientDayLight.set(r, g, b, a);
        ambientStep = 0.0f;
        targetAmbience.set(r, g, b, a);
    }

    /**
     * Read on every update, so a change takes effect on the next frame.
     */
    public void setMapEnvironmentType(MapEnvironmentType mapEnvironmentType) {
        this.mapEnvironmentType = mapEnvironmentType;
    }
}
