/*
 * Draws a light map over the scene as an Ashley entity system. Each update eases the ambient
 * colour toward its target, redraws a static frame buffer of tile lights when the camera moves or
 * the ambient changes, and rebuilds the tile-light entities when they are marked dirty. It then
 * renders moving lights plus the static buffer into a dynamic buffer and multiplies that over the
 * screen. addedToEngine must run before update so the entity families exist, and recreateBuffers
 * (through resize) must create the buffers, because update returns early until staticBuffer
 * exists. Outside the OVERWORLD realm both buffers are cleared to a fixed dark grey instead of the
 * ambient colour.
 */
package game.camera;

import BrabeRen.EmptyComponent;
import BrabeRen.EmptyComponent2;
import BrabeRen.Emote;
import BrabeRen.TintComponent;

import app.ClientGame;
import app.atlas.HostedTextureAtlas;
import app.grid.TagComponent;
import app.grid.TilePosition;
import app.item.type.CellFlags;
import app.item.type.MapLayer;
import allabex.ComponentMapperRegistry;
import game.map.Tile;
import game.map.TileGrid;
import game.map.TileMapRenderer;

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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class GameScreen extends EntitySystem implements Disposable {
    private final PooledEngine engine;
    private final SpriteBatch batch;
    private final OrthographicCamera camera;
    private final ComponentMapperRegistry mappers;
    private final TileMapRenderer map;
    private final ClientGame context;
    /**
     * Sprite drawn for every light, tinted per entity; update does nothing while it is null.
     */
    private final TextureAtlas.AtlasRegion lightRegion;

    /**
     * Tile-light entities keyed by "x-y" tile coordinates so each zone cell gets at most one
     * entity; removing a key does not remove the entity from the engine.
     */
    private final HashMap<String, Entity> chunkEntities = new HashMap<String, Entity>();
    /**
     * Buffers are viewport size divided by the quality divisor; their regions are flipped
     * vertically because frame buffer textures are stored upside down.
     */
    private FrameBuffer dynamicBuffer;
    private TextureRegion dynamicLightRegion;
    private FrameBuffer staticBuffer;
    private TextureRegion staticLightRegion;

    /**
     * ambientColor is the current clear colour; update moves it toward targetAmbientColor by
     * fadeSpeed per unit of deltaTime.
     */
    private final Color ambientColor;
    private final Color targetAmbientColor;
    private boolean staticLightsDirty;

    /**
     * Camera position at the last static render; any change forces the static pass to be redrawn.
     */
    private float lastCameraX, lastCameraY;
    private boolean staticNeedsRedraw;

    /**
     * pendingEntities are lights without EmptyComponent, drawn every frame; cachedEntities carry
     * EmptyComponent (tile lights); litCachedEntities are those also tagged EmptyComponent2, which
     * updateStaticLights sets only while in view.
     */
    private ImmutableArray<Entity> pendingEntities;
    private ImmutableArray<Entity> cachedEntities;
    private ImmutableArray<Entity> litCachedEntities;

    private float fadeSpeed;
    private MapLayer realm;
    private long realmTime;

    private final Rectangle viewRect;

    public GameScreen(PooledEngine engine, SpriteBatch batch, OrthographicCamera camera, TileMapRenderer map, ClientGame context) {
        this.engine = engine;
        this.batch = batch;
        this.camera = camera;
        this.mappers = context.getMappers();
        this.map = map;
        this.context = context;

        // The atlas must already be loaded in the asset manager when the system is built.
        HostedTextureAtlas heroAnimAtlas = context.getAssetManager().get("graphics/graphics.atlas", HostedTextureAtlas.class);
        this.lightRegion = heroAnimAtlas.findRegion("light");

        this.ambientColor = new Color(Color.BLACK);
        this.targetAmbientColor = new Color(Color.BLACK);
        this.fadeSpeed = 0;

        this.viewRect = new Rectangle();
    }

    /**
     * Overlap test between a light's square of side owner.size centred on its position and the
     * viewport, widened by 16 units left, right and below. Example: camera x 100 with viewport
     * width 200 gives a left bound of -16, so a light at x -20 of size 16 (right edge -12) counts
     * as visible. Zoom is not applied here.
     */
    private boolean isInView(OrthographicCamera camera, TintComponent tc, Emote pos) {
        if (camera.position.x - (camera.viewportWidth / 2 + 16) < pos.getX() + tc.owner.size / 2f &&
            camera.position.x + (camera.viewportWidth / 2 + 16) > pos.getX() - tc.owner.size / 2f &&
            camera.position.y - (camera.viewportHeight / 2 + 16) < pos.getY() + tc.owner.size / 2f &&
            camera.position.y + (camera.viewportHeight / 2) > pos.getY() - tc.owner.size / 2f
        ) {
            return true;
        }
        return false;
    }

    /**
     * Caller must have begun the batch and chosen the blend mode. Each light is centred on the
     * middle of its 16-unit tile (position + 8), shifted by one unit.
     */
    private void drawLights(ImmutableArray<Entity> cachedEntities) {
        for (int i = 0; i < cachedEntities.size(); i++) {
            Entity entity = cachedEntities.get(i);
            Emote pos = mappers.renderPositionMapper.get(entity);
            TintComponent tc = mappers.tintMapper.get(entity);
            if (!isInView(camera, tc, pos)) continue;
            batch.setColor(tc.tint);

            batch.draw(lightRegion,
                pos.getX() + 8 - tc.owner.size / 2f - 1, pos.getY() + 8 - tc.owner.size / 2f - 1,
                tc.owner.size / 2f, tc.owner.size / 2f, tc.owner.size, tc.owner.size, 1.f, 1.f, 0
            );
        }
    }

    private void updateStaticLights() throws IOException {
        TileGrid map = this.map.getMap();
        // Returning here leaves staticLightsDirty set, so the rebuild is retried next frame.
        if (map == null || !this.map.isMapLoaded()) return;

        batch.setProjectionMatrix(camera.combined);

        float vWidth = camera.viewportWidth * camera.zoom;
        float vHeight = camera.viewportHeight * camera.zoom;

        // Bounding box of the possibly rotated view: with up (0,1) and a 320x240 viewport at zoom
        // 1, w = 320 and h = 240; a 90-degree rotation swaps them.
        float w = vWidth * Math.abs(camera.up.y) + vHeight * Math.abs(camera.up.x);
        float h = vHeight * Math.abs(camera.up.y) + vWidth * Math.abs(camera.up.x);

        viewRect.set(camera.position.x - w / 2, camera.position.y - h / 2, w, h);

        // Tile range is the view in 16-unit tiles plus a 7-tile margin, with two extra tiles at
        // the far edges, clamped to the map. Example: x 160 and width 320 give sX = 10 - 7 = 3 and
        // eX = 512 / 16 + 7 = 39.
        int sX = Math.max(0, (int) (viewRect.x / 16) - 7);
        int sY = Math.max(0, (int) (viewRect.y / 16) - 7);
        int eX = Math.min(map.width, (int) ((viewRect.x + viewRect.width + 32) / 16) + 7);
        int eY = Math.min(map.height, (int) ((viewRect.y + viewRect.height + 32) / 16) + 7);

        for (int i = 0; i < cachedEntities.size(); i++) {
            Entity entity = cachedEntities.get(i);
            TilePosition tile = mappers.tilePositionMapper.get(entity);
            int x = tile.tileX;
            int y = tile.tileY;

            // Tile lights outside the range are dropped from chunkEntities and given a
            // TagComponent. Inside it, EmptyComponent2 is toggled by visibility, so
            // litCachedEntities follows the view.
            if (x < sX || x > eX || y < sY || y > eY) {
                chunkEntities.remove(x + "-" + tile.tileY);
                entity.add(engine.createComponent(TagComponent.class));
                continue;
            }

            TintComponent tc = mappers.tintMapper.get(entity);
            Emote pos = mappers.renderPositionMapper.get(entity);
            if (!isInView(camera, tc, pos)) {
                entity.remove(EmptyComponent2.class);
            } else if (!mappers.emptyComponent2Mapper.has(entity)) {
                entity.add(engine.createComponent(EmptyComponent2.class));
            }
        }

        // sY itself is advanced, so only already-created cells are skipped. Every zone cell gets
        // an entity at its tile corner (i * 16), tinted from its CellFlags and marked
        // EmptyComponent so it joins cachedEntities rather than pendingEntities.
        for (; sY <= eY; sY++) {
            for (int i = sX; i < eX; i++) {
                if (chunkEntities.containsKey(i + "-" + sY)) continue;

                Tile tile = this.map.getReader().getCell(i, sY);
                if (tile == null || !tile.hasZone()) continue;

                CellFlags cellFlags = tile.getZone();
                Emote position = engine.createComponent(Emote.class).withPosition(i * 16, sY * 16);
                TintComponent tc = engine.createComponent(TintComponent.class).init(cellFlags.tintSource, cellFlags.color);
                TilePosition tile2 = engine.createComponent(TilePosition.class).set(i, sY);

                Entity entity = engine.createEntity();
                entity.add(position);
                entity.add(tile2);
                entity.add(tc);
                entity.add(engine.createComponent(EmptyComponent.class));

                engine.addEntity(entity);
                chunkEntities.put(i + "-" + sY, entity);
                
                if (isInView(camera, tc, position)) {
                    entity.add(engine.createComponent(EmptyComponent2.class));
                }
            }
        }

        staticLightsDirty = false;
        // update calls this after the static pass, so new tile lights appear on the next frame's
        // static redraw.
        staticNeedsRedraw = true;
    }

    private void compositeDynamicLights() {
        // GL_DST_COLOR, GL_ZERO multiplies the screen by the light map: a scene pixel of 0.8 under
        // light 0.5 becomes 0.4. The standard alpha blend is restored afterwards for other batch
        // users.
        batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ZERO);
        batch.begin();
        batch.draw(dynamicLightRegion, camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private void renderStaticLights() {
        staticNeedsRedraw = false;

        // Stored so update can skip this pass while the camera stays still.
        lastCameraX = camera.position.x;
        lastCameraY = camera.position.y;

        staticBuffer.begin();
        if (realm == MapLayer.OVERWORLD) {
            Gdx.gl.glClearColor(ambientColor.r, ambientColor.g, ambientColor.b, ambientColor.a);
        } else {
            Gdx.gl.glClearColor(.06f, .06f, .06f, 1.0f);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Additive blending makes overlapping lights brighten each other on top of the clear
        // colour.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        batch.begin();
        drawLights(litCachedEntities);

        batch.end();
        staticBuffer.end();
    }

    private void renderDynamicLights() {
        dynamicBuffer.begin();
        batch.begin();

        if (realm == MapLayer.OVERWORLD) {
            Gdx.gl.glClearColor(ambientColor.r, ambientColor.g, ambientColor.b, ambientColor.a);
        } else {
            Gdx.gl.glClearColor(.06f, .06f, .06f, 1.0f);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Dynamic stuff
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        drawLights(pendingEntities);
        // Resets the tint left by the last light so the static region is copied untinted.
        batch.setColor(Color.WHITE);

        batch.setProjectionMatrix(camera.combined);
        // The static buffer is added over the dynamic lights, covering the whole viewport.
        batch.draw(staticLightRegion, camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);

        batch.end();
        dynamicBuffer.end();
    }

    public void recreateBuffers() {
        // Example: a 1280x720 viewport with divisor 2 gives 640x360 buffers; the cast happens
        // before the integer division, so 1281 / 2 gives 640.
        int scale = context.getSettings().getLightingQuality().divisor;

        if (staticBuffer == null || staticBuffer.getWidth() != (int) camera.viewportWidth / scale ||
            staticBuffer.getHeight() != (int) camera.viewportHeight / scale
        ) {
            // Set only when old buffers existed, so a resize marks tile lights dirty but the first
            // creation does not.
            boolean flag = false;

            if (staticBuffer != null) {
                staticBuffer.dispose();
                staticBuffer = null;
                flag = true;
            }

            if (dynamicBuffer != null) {
                dynamicBuffer.dispose();
                dynamicBuffer = null;
                flag = true;
            }

            try {
                staticBuffer = new FrameBuffer(
                    Pixmap.Format.RGBA8888, (int) camera.viewportWidth / scale, (int) camera.viewportHeight / scale, false);
                staticBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                staticLightRegion = new TextureRegion(
                    staticBuffer.getColorBufferTexture(), 0, 0, (int) camera.viewportWidth / scale,
                    (int) camera.viewportHeight / scale);
                staticLightRegion.flip(false, true);

                dynamicBuffer = new FrameBuffer(
                    Pixmap.Format.RGBA8888, (int) camera.viewportWidth / scale, (int) camera.viewportHeight / scale, false);
                dynamicBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

                dynamicLightRegion = new TextureRegion(
                    dynamicBuffer.getColorBufferTexture(), 0, 0, (int) camera.viewportWidth / scale,
                    (int) camera.viewportHeight / scale);
                dynamicLightRegion.flip(false, true);

                if (flag) {
                    invalidateStaticLights();
                }
            } catch (IllegalStateException e) {
                if (staticBuffer != null) {
                    staticBuffer.dispose();
                    staticBuffer = null;
                }
                log.error("Can't re-instantiate the lighting FrameBuffers", e);
            }
        }
    }

    public void invalidateStaticLights() {
        this.staticLightsDirty = true;
    }

    public void setAmbientColor(float r, float g, float b, float a, boolean animated) {
        // Only a change in red starts an animated fade. fadeSpeed is the red gap over 30, so the
        // fade spans about 30 units of deltaTime: 0.08 to 1.0 gives 0.92 / 30 ≈ 0.031, also
        // applied to green and blue.
        if (ambientColor.r != r) {
            if (animated) {
                fadeSpeed = Math.abs((ambientColor.r - r) / 30f);
                targetAmbientColor.set(r, g, b, a);
                return;
            }
        }
        ambientColor.set(r, g, b, a);

        fadeSpeed = 0;
        targetAmbientColor.set(r, g, b, a);
    }

    public void setRealmTime(long millis, boolean animated) {
        this.realmTime = millis;
        log.trace("Current realm time: [{}]", millis);

        // millis is taken as time of day; a value past 24 hours gives an hour above 19 and so
        // counts as night.
        long elapsedHours = TimeUnit.MILLISECONDS.toHours(millis);
        long elapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(elapsedHours));

        if (elapsedHours < 5 || elapsedHours > 19) {
            setAmbientColor(.08f, .08f, .08f, 1.0f, animated);
            return;
        }
        if (elapsedHours > 5 && elapsedHours < 19) {
            setAmbientColor(1.0f, 1.0f, 1.0f, 1.0f, animated);
            return;
        }

        if (elapsedHours == 5) {
            // Hour 5 ramps up with the minutes, floored at 0.08: 05:30 gives 0.5, while 05:03
            // gives 0.05 and is raised to 0.08.
            float v = Math.max(.08f, (float) elapsedMinutes / 60);
            setAmbientColor(v, v, v, 1.0f, animated);
            return;
        }

        if (elapsedHours == 19) {
            // Hour 19 ramps down: 19:45 gives 0.25.
            float v = Math.max(.08f, (1.0f - (float) elapsedMinutes / 60));
            setAmbientColor(v, v, v, 1.0f, animated);
        }
    }

    public void setRealm(MapLayer realm) {
        this.realm = realm;
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Ashley keeps these arrays current as components change, so toggling EmptyComponent2
        // moves entities in and out of litCachedEntities without querying again.
        this.pendingEntities = engine.getEntitiesFor(Family
            .all(Emote.class, TintComponent.class)
            .exclude(EmptyComponent.class)
            .get()
        );

        this.cachedEntities = engine.getEntitiesFor(Family
            .all(Emote.class, TintComponent.class, EmptyComponent.class)
            .get()
        );

        this.litCachedEntities = engine.getEntitiesFor(Family
            .all(Emote.class, TintComponent.class, EmptyComponent.class, EmptyComponent2.class)
            .get()
        );
    }

    @Override
    public void dispose() {
        if (staticBuffer != null) {
            staticBuffer.dispose();
        }
        if (dynamicBuffer != null) {
            dynamicBuffer.dispose();
        }
    }

    public void clearChunks() {
        // The entities stay in the engine, so the next updateStaticLights creates new entities for
        // the same cells.
        chunkEntities.clear();
    }

    public void resize(int width, int height) {
        // Sizes come from the camera viewport, not the arguments, so the camera must be resized
        // first.
        recreateBuffers();
    }

    @Override
    public void update(float deltaTime) {
        if (lightRegion == null || staticBuffer == null) {
            return;
        }
        
        // The fade is driven by the red channel; each channel moves toward its target and is
        // clamped so it never overshoots.
        if (ambientColor.r != targetAmbientColor.r) {
            staticNeedsRedraw = true;
            if (targetAmbientColor.r > ambientColor.r) {
                ambientColor.r = Math.min(ambientColor.r + (fadeSpeed * deltaTime), targetAmbientColor.r);
                ambientColor.g = Math.min(ambientColor.g + (fadeSpeed * deltaTime), targetAmbientColor.g);
                ambientColor.b = Math.min(ambientColor.b + (fadeSpeed * deltaTime), targetAmbientColor.b);
            } else {
                ambientColor.r = Math.max(ambientColor.r - (fadeSpeed * deltaTime), targetAmbientColor.r);
                ambientColor.g = Math.max(ambientColor.g - (fadeSpeed * deltaTime), targetAmbientColor.g);
                ambientColor.b = Math.max(ambientColor.b - (fadeSpeed * deltaTime), targetAmbientColor.b);
            }
        }

        // Full daylight in the overworld skips every pass, so the scene is left unmultiplied.
        if (realm == MapLayer.OVERWORLD && ambientColor.equals(Color.WHITE)) return;
        
        // An open batch is ended because binding frame buffers and changing blend modes need it
        // idle.
        if (batch.isDrawing()) {
            batch.end();
        }

        batch.setProjectionMatrix(camera.combined);

        //Static light pass
        if (!staticNeedsRedraw) {
            if (lastCameraX != camera.position.x || lastCameraY != camera.position.y) {
                renderStaticLights();
            }
        } else {
            renderStaticLights();
        }

        // An exception leaves staticLightsDirty set, so the rebuild is retried and logged each
        // frame.
        if (staticLightsDirty) {
            try {
                updateStaticLights();
            } catch (Exception e) {
                log.error("Error rendering static light sources :(", e);
            }
        }

        //Dynamic light pass
        renderDynamicLights();

        //Composite
        compositeDynamicLights();
    }
}
