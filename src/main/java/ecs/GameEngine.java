/*
 * Builds and runs the client's game world on an Ashley PooledEngine: it sets up the cameras, picks
 * a viewport by platform, creates the map manager and registers a fixed list of input, movement,
 * animation, rendering and housekeeping systems. Sprite, icon, skull, layer and overlay drawing
 * start switched off until setProcessingEnabled turns them on. Each update caps large frame
 * deltas, clears the screen and sets the batch projection before the systems run. A map change
 * goes through changeMap, which selects the player creature via spawnPlayer and then moves the map
 * to the player's tile. Every removed entity passes through mapEntitySystem before the pool
 * reclaims it.
 */
package ecs;

import app.assets.GameAssetManager;
import game.camera.CameraFollowSystem;
import game.camera.FadeInSystem;
import game.camera.FadeRenderSystem;
import game.camera.IconRenderSystem;
import game.camera.GameScreen;
import game.camera.LowerLayerRenderSystem;
import game.camera.OverlaySystem;
import game.camera.SkullRenderSystem;
import game.camera.SpriteRenderSystem;
import game.camera.UpperLayerRenderSystem;
import app.grid.HealthComponent;
import app.grid.TilePosition;
import allabex.ComponentMapperRegistry;
import app.config.GameConfig;
import app.ClientGame;
import app.ecs.MapEntitySystem;
import app.ecs.MapManager;
import app.ecs.WorldEntityManager;
import events.ManaEvent;
import events.NourishmentEvent;
import events.ProgressUpdateEvent;
import game.movement.KeyboardMovementSystem;
import game.movement.TouchpadMovementSystem;
import app.locale.ZoomLevel;
import game.map.Tile;
import app.movement.BuffSystem;
import app.movement.CleanupSystem;
import app.movement.ContactExpirySystem;
import app.movement.ExpiringBodySystem;
import app.movement.MovementSystem;
import app.movement.SteeringSystem;
import app.movement.TargetingSystem;
import game.systems.AnimationFrameSystem;
import game.systems.FadeOutSystem;
import game.systems.FrameTimerSystem;
import game.systems2.SystemTypes;
import app.renririx.ClassProbeSystem;
import app.renririx.RecheckTimerSystem;
import app.renririx.TamperCheckSystem;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.viewport.PixelViewport;
import client.visuals.DepartureEffects;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.IOException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class GameEngine extends PooledEngine {

    private final ClientGame game;
    @Getter
    private final GameAssetManager assets;
    private final ComponentMapperRegistry mappers;
    @Getter
    private final WorldEntityManager worldEntityManager;
    private final MapEntitySystem mapEntitySystem;
    private final OrthographicCamera worldCamera;
    private final OrthographicCamera uiCamera;
    private final Viewport viewport;

    // Rendering infrastructure
    private final SpriteBatch spriteBatch;

    @Getter
    private final MapManager mapManager;

    private final KeyboardMovementSystem keyboardMovementSystem;
    private final TouchpadMovementSystem touchpadSystem;
    private final MovementSystem movementSystem;
    private final SteeringSystem steeringSystem;
    private final FrameTimerSystem frameTimerSystem;
    private final ContactExpirySystem contactExpirySystem;
    private final ExpiringBodySystem expiringBodySystem;
    private final FadeOutSystem fadeOutSystem;
    private final FadeInSystem fadeInSystem;
    private final BuffSystem buffSystem;
    private final AnimationFrameSystem animationFrameSystem;
    @Getter
    private final CameraFollowSystem cameraFollowSystem;
    private final TargetingSystem targetingSystem;
    private final LowerLayerRenderSystem lowerLayerRenderSystem;
    private final SpriteRenderSystem spriteRenderSystem;
    private final UpperLayerRenderSystem upperLayerRenderSystem;
    private final IconRenderSystem iconRenderSystem;
    private final SkullRenderSystem skullRenderSystem;
    private final OverlaySystem overlaySystem;
    @Getter
    private final GameScreen soundSystem;
    private final FadeRenderSystem fadeRenderSystem;
    private final CleanupSystem cleanupSystem;

    /**
     * Holds the SystemTypes most recently created by changeMap; it stays null until the first map
     * change.
     */
    private SystemTypes transitionSystem;

    public GameEngine(ClientGame game) {
        // Ashley pool sizes: entities start at 10 pooled and keep at most 500, and components use
        // the same two limits.
        super(10, 500, 10, 500);

        this.game = game;
        this.assets = game.getAssetManager();
        this.mappers = game.getMappers();

        this.worldEntityManager = new WorldEntityManager(this, game);
        this.mapEntitySystem = new MapEntitySystem(this, mappers);

        this.worldCamera = new OrthographicCamera();
        this.uiCamera = new OrthographicCamera();

        // Desktop gets a PixelViewport scaled by the zoom setting; other platforms get an
        // ExtendViewport sized from the zoom step count.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            ZoomLevel zoomLevel = this.game.getSettings().getCameraZoom();
            this.viewport = new PixelViewport(this.worldCamera);
            ((PixelViewport)this.viewport).setUnitsPerPixel(1f / zoomLevel.zoomFactor);
        } else {
            // For example, if GameConfig.zoomFactor plus stepCount is 10, the minimum world is 160
            // by 160 units.
            float size =  GameConfig.zoomFactor + this.game.getSettings().getCameraZoom().stepCount;
            this.viewport = new ExtendViewport(size * 16.0F, size * 16.0F, this.worldCamera);
        }

        // The batch comes from the asset manager and is shared by the map manager and every render
        // system built below, so they all draw through one batch.
        this.spriteBatch = assets.getBatch();

        this.mapManager = new MapManager(spriteBatch, game, this, this.mappers);

        this.keyboardMovementSystem = new KeyboardMovementSystem(game, this);
        // Keyboard and touchpad movement are registered with processing off.
        this.keyboardMovementSystem.setProcessing(false);
        this.addSystem(keyboardMovementSystem);
        this.touchpadSystem = new TouchpadMovementSystem(game, this);
        this.touchpadSystem.setProcessing(false);
        this.addSystem(touchpadSystem);
        this.movementSystem = new MovementSystem(game, this);
        this.addSystem(movementSystem);
        this.steeringSystem = new SteeringSystem(this, mappers);
        this.addSystem(steeringSystem);
        this.frameTimerSystem = new FrameTimerSystem(this, mappers);
        this.addSystem(frameTimerSystem);
        this.contactExpirySystem = new ContactExpirySystem(this, mappers);
        this.addSystem(contactExpirySystem);
        this.expiringBodySystem = new ExpiringBodySystem(this, mappers);
        this.addSystem(expiringBodySystem);
        this.fadeOutSystem = new FadeOutSystem(this, mappers);
        this.addSystem(fadeOutSystem);
        // Fade-in is built from the map loader rather than from this engine.
        this.fadeInSystem = new FadeInSystem(this.mapManager.getMapLoader(), mappers);
        this.addSystem(fadeInSystem);
        this.buffSystem = new BuffSystem(game);
        this.addSystem(buffSystem);
        this.animationFrameSystem = new AnimationFrameSystem(this, mappers);
        this.addSystem(animationFrameSystem);
        this.cameraFollowSystem = new CameraFollowSystem(game, this, this.worldCamera, mappers);
        this.addSystem(cameraFollowSystem);
        this.targetingSystem = new TargetingSystem(game, this, mappers, worldCamera);
        this.addSystem(targetingSystem);

        this.lowerLayerRenderSystem = new LowerLayerRenderSystem(this.worldCamera,
                spriteBatch,
                mapManager.getMapLoader());
        // The layer and overlay systems are paused with setProcessing, while the sprite, icon and
        // skull systems use setEnabled. setProcessingEnabled switches all six together.
        this.lowerLayerRenderSystem.setProcessing(false);
        this.addSystem(lowerLayerRenderSystem);

        this.spriteRenderSystem = new SpriteRenderSystem(this.worldCamera,
                spriteBatch, mappers);
        this.spriteRenderSystem.setEnabled(false);
        this.addSystem(spriteRenderSystem);

        this.upperLayerRenderSystem = new UpperLayerRenderSystem(this.worldCamera,
                spriteBatch,
                this.mapManager.getMapLoader());
        this.upperLayerRenderSystem.setProcessing(false);
        this.addSystem(upperLayerRenderSystem);

        this.iconRenderSystem = new IconRenderSystem(this.worldCamera,
                spriteBatch, mappers, assets);
        this.iconRenderSystem.setEnabled(false);
        this.addSystem(iconRenderSystem);

        this.skullRenderSystem = new SkullRenderSystem(this.worldCamera, spriteBatch, mappers, assets);
        this.skullRenderSystem.setEnabled(false);
        this.addSystem(skullRenderSystem);

        this.overlaySystem = new OverlaySystem(this.worldCamera, game, this);
        this.overlaySystem.setProcessing(false);
        this.addSystem(overlaySystem);

        // The GameScreen kept as soundSystem is both a registered system and the target of this
        // engine's realm-time, light-invalidation, resize and dispose calls.
        this.soundSystem = new GameScreen(this, spriteBatch,
                this.worldCamera, this.mapManager.getMapLoader(), this.game);
        this.addSystem(soundSystem);

        this.fadeRenderSystem = new FadeRenderSystem(this.worldCamera, this, mappers);
        this.addSystem(fadeRenderSystem);
        this.cleanupSystem = new CleanupSystem(this);
        this.addSystem(cleanupSystem);

        // These three systems are added without fields, so the engine keeps no reference to them.
        this.addSystem(new RecheckTimerSystem(game));
        this.addSystem(new ClassProbeSystem(game));
        this.addSystem(new TamperCheckSystem(game));

    }

    /**
     * Its only effect is to invalidate the static lights cached by the GameScreen system.
     */
    private void stopAudio() {
        this.soundSystem.invalidateStaticLights();
    }

    /**
     * Reads the map cell under the player's tile position and stores its type in the player data.
     * An IOException or a missing cell is logged and leaves the stored metadata as it was. It
     * relies on the player having a tile position, which updatePlayerState checks before calling
     * it.
     */
    private void updatePlayerTile() {
        Entity entity = this.getPlayerEntity();
        if (entity == null) {
            return;
        }
        TilePosition coreInfo = this.mappers.tilePositionMapper.get(entity);
        Tile tile;
        try {
            tile = this.mapManager.getMapLoader().getReader().getCell(coreInfo.tileX, coreInfo.tileY);
        } catch (IOException e) {
            log.error("Error loading tile player is standing on", e);
            tile = null;
        }

        if( tile == null ) {
            log.error("Tile is null, unable to evaluate current tile state :(");
            return;
        }

        this.game.getPlayerData().setTileMetaData(tile.getType());
    }

    /**
     * Entities are removed first so that each one passes through removeEntityInternal and
     * mapEntitySystem. The systems stay registered with the engine.
     */
    public void disposeWorld() {
        removeAllEntities();
        // Of the registered systems, only the overlay, screen and fade render systems are disposed
        // here.
        this.overlaySystem.dispose();
        this.soundSystem.dispose();
        this.fadeRenderSystem.dispose();
    }

    public void updateViewport() {
        float size =  GameConfig.zoomFactor + game.getSettings().getCameraZoom().stepCount;
        // Only an ExtendViewport has its minimum size recomputed; a PixelViewport gets the new
        // zoom inside resize, which runs with the current window size.
        if (this.viewport instanceof ExtendViewport) {
            ((ExtendViewport)this.viewport).setMinWorldWidth(size * 16.0F);
            ((ExtendViewport)this.viewport).setMinWorldHeight(size * 16.0F);
        }
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public Entity getPlayerEntity() {
        return this.worldEntityManager.getCurrentCreature();
    }

    public Entity getTargetEntity() {
        return this.targetingSystem.getTargetEntity();
    }

    /**
     * Switches the six world-drawing systems on or off together, whichever of the two Ashley flags
     * each one uses.
     */
    public void setProcessingEnabled(boolean enabled) {
        this.spriteRenderSystem.setEnabled(enabled);
        this.iconRenderSystem.setEnabled(enabled);
        this.skullRenderSystem.setEnabled(enabled);
        this.overlaySystem.setProcessing(enabled);
        this.lowerLayerRenderSystem.setProcessing(enabled);
        this.upperLayerRenderSystem.setProcessing(enabled);
    }

    /**
     * Does nothing without a player entity or without a tile position on it. Otherwise it
     * invalidates lights, records the current tile type, then updates map visibility around the
     * player's tile, in that order.
     */
    public void updatePlayerState() {
        Entity playerEntity = this.getPlayerEntity();
        if (playerEntity == null) {
            return;
        }
        TilePosition coreInfo = this.mappers.tilePositionMapper.get(playerEntity);
        if( coreInfo == null ) {
            return;
        }
        this.stopAudio();
        this.updatePlayerTile();
        this.mapManager.getMapLoader().updateVisibility(coreInfo.tileX, coreInfo.tileY);
    }

    /**
     * spawnPlayer must run first so that getCurrentCreature returns the creature for gid. Each
     * call adds a new SystemTypes built from that creature's trigger component, switches to the
     * game screen, and then moves the map to the creature's tile as a WARP with no direction.
     */
    public void changeMap(int gid, long world_time) {
        spawnPlayer(gid);
        this.soundSystem.setRealmTime(world_time, false);
        Entity entity = worldEntityManager.getCurrentCreature();
        addSystem(transitionSystem = new SystemTypes(this.mappers.triggerMapper.get(entity), this.game));
        this.game.setScreen(this.game.getGameScreen());
        TilePosition position = this.mappers.tilePositionMapper.get(entity);
        this.mapManager.moveEntity(position.tileX, position.tileY, Direction.NONE, ExitType.WARP);
    }

    /**
     * Only registers the creature with the world entity manager.
     */
    public void setPlayerEntity(Entity entity, boolean updatePosition) {
        this.worldEntityManager.addCreature(entity);
    }

    public ComponentMapperRegistry getMappers() {
        return mappers;
    }

    /**
     * Throws a NullPointerException when no creature matches entityId. Otherwise it fires mana and
     * nourishment events with the HealthComponent from timedEffectMapper, refreshes the capacity
     * bar, and fires a progress event with the stats component. Then it points the camera follower
     * and the icon renderer at the creature.
     */
    public void spawnPlayer(int entityId) {
        Entity playerEntity = this.worldEntityManager.selectCreature(entityId);
        if( playerEntity == null ) {
            log.error("Tried to complete a map transition callback but the player was null for some reason?");
            throw new NullPointerException("Unable to find creature when setting player entity");
        }
        HealthComponent extendedInfo = this.mappers.timedEffectMapper.get(playerEntity);
        this.game.getEventManager().obtain(ManaEvent.class)
                .with(extendedInfo)
                .fire();
        this.game.getEventManager().obtain(NourishmentEvent.class)
                .with(extendedInfo)
                .fire();
        DepartureEffects.refreshCapacityBar(playerEntity, this.game);
        this.game.getEventManager().obtain(ProgressUpdateEvent.class)
                .with(this.mappers.statsComponent2Mapper.get(playerEntity))
                .fire();
        this.cameraFollowSystem.setTarget(playerEntity);
        this.iconRenderSystem.setTargetEntity(playerEntity);
    }

    /**
     * Reads the zoom setting again on each resize so a changed setting takes effect. The viewport
     * updates without recentring its camera, and the UI camera is set to the window size in pixels
     * with y pointing up.
     */
    public void resize(int width, int height) {
        // Update viewport to fit window
        if (viewport instanceof PixelViewport) {
            ZoomLevel zoomLevel = this.game.getSettings().getCameraZoom();
            ((PixelViewport) viewport).setUnitsPerPixel(1f / zoomLevel.zoomFactor);
        }
        this.viewport.update(width, height, false);
        this.uiCamera.setToOrtho(false, width, height);

        // Invalidate camera system cache
        this.cameraFollowSystem.invalidate();

        // Notify systems that need the new screen size
        this.overlaySystem.resize(width, height);
        this.soundSystem.resize(width, height);
    }

    /**
     * Cleanup runs before the superclass call because PooledEngine frees the entity back to its
     * pool there, so its components must still be readable when mapEntitySystem processes it.
     */
    @Override
    protected void removeEntityInternal(Entity entity) {
        // mapEntitySystem sees every removed entity, including those cleared by disposeWorld
        // through removeAllEntities.
        this.mapEntitySystem.process(entity);
        super.removeEntityInternal(entity);
    }

    public OrthographicCamera getWorldCamera() {
        return worldCamera;
    }


    @Override
    public void update(float deltaTime) {

        // A delta of 0.1 seconds or more is replaced by 0.016, so a 0.5 s stall advances the
        // systems by 0.016 s. Deltas under 0.1 pass through unchanged.
        if (deltaTime >= 0.10f) {
            log.trace("Framerate spike detected and compensated for");
            deltaTime = 0.016f;
        }
        // Clears colour and depth to opaque black before any system draws this frame.
        Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1f);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The batch gets the camera's projection matrix, not its combined matrix, so the camera's
        // view position is not applied at this point.
        spriteBatch.setProjectionMatrix(worldCamera.projection);

        super.update(deltaTime);
    }

    public void notifyPlayerEvent(int playerId, Direction direction) {
        // Removes the creature with this id from the world entity manager, passing along the
        // direction.
        this.worldEntityManager.removeCreature(playerId, direction);
    }
}
