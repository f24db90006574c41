package app.ecs;

import ecs.GameEngine;
import BrabeRen.CallbackComponent;
import BrabeRen.MovementComponent;

import events.SpotStatus;

import app.chat.ChatPanel2;
import app.chat.ChatLogTable;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.grid.SentinelComponent;
import app.grid.TilePosition;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.MapLayer;
import world.zone.ZoneType;
import client.visuals.DepartureEffects;
import allabex.ComponentMapperRegistry;
import game.map.EntityTileIndex;
import game.map.Tile;
import game.map.TileMapRenderer;
import game.map.transition.MapTransitionCompletedCallback;
import game.render.FadeType;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MapManager {

    /**
     * COMPONENTS
     */

    private final ClientGame game;
    private final GameEngine world;
    private final ComponentMapperRegistry components;

    /**
     * VARIABLES
     */

    /* Binary map data */
    private final TileMapRenderer mapLoader;
    private final EntityTileIndex camera;

    /**
     * INITIALIZATION
     */

    public MapManager(SpriteBatch batch, ClientGame game, GameEngine world, ComponentMapperRegistry components) {
        /* Save game component */
        this.game = game;
        this.world = world;
        this.components = components;
        /* Initialize the map loader */
        this.mapLoader = new TileMapRenderer(batch, game);
        /* Camera */
        this.camera = new EntityTileIndex();
    }

    /**
     * FUNCTIONS
     */

    private void refresh() {
        // Runs only after mapLoader.loadMap returned without throwing. A negative map id selects
        // the underground sound layer; any other id selects overworld.
        ZoneType pvpZone = ZoneType.NON_PVP;
        GameScreen gameScreen = game.getGameScreen();
        // Map chat tab
        ChatPanel2 chatPanel = gameScreen.getTable(ChatPanel2.class);
        ChatLogTable channel = chatPanel.getChannel(ChatChannel.MAP);
        // Without a map chat tab, the title is left as it was.
        if (channel != null) {
            Label titleLabel = channel.getChannelTabs().getTitleLabel();
            // Title suffix and colour follow the zone mode. NORMAL and any unlisted mode get the
            // plain label in yellow.
            switch (pvpZone) {
                default -> {
                    titleLabel.setText(ChatChannel.MAP.name);
                    titleLabel.setColor(Color.YELLOW);
                }
                case TOWN -> {
                    titleLabel.setText(ChatChannel.MAP.name + " Town");
                    titleLabel.setColor(Color.GREEN);
                }
                case PVP -> {
                    titleLabel.setText(ChatChannel.MAP.name + " PVP");
                    titleLabel.setColor(Color.RED);
                }
                case ARENA -> {
                    titleLabel.setText(ChatChannel.MAP.name + " Arena");
                    titleLabel.setColor(Color.ORANGE);
                }
            }
        }
        /* Update the sound layer from the map id */
        world.getSoundSystem().setRealm(mapLoader.getMap().level < 0 ? MapLayer.UNDERGROUND : MapLayer.OVERWORLD);
        /* Refresh the sidebar panel */
        gameScreen.getTable(SidebarPanel.class).getFriendsPanel().refresh();
    }

    /**
     * SHARED FUNCTIONS
     */

    public void fadeOutAndMove(int mapId, int tileX, int tileY, Direction state) {
        // Freezes the player and resets UI state. Loading is deferred until the fade to black
        // completes.
        Entity entity = world.getPlayerEntity();
        // Freeze character and reset its movement
        if (entity != null) {
            // Clearing queued steps and elapsed time stops the player from walking on during the
            // fade. The controller and movement components must be present.
            components.triggerMapper.get(entity).enabled = false;
            MovementComponent moveComponent = components.movementMapper.get(entity);
            moveComponent.steps.clear();
            moveComponent.elapsed = 0;
            moveComponent.state = Direction.NONE;
        }
        GameScreen gameScreen = game.getGameScreen();
        // Make the key event router the active table
        if (!gameScreen.isShowing(KeyEventRouter.class)) {
            gameScreen.setActiveTable(gameScreen.getTable(KeyEventRouter.class));
        }
        // Clear the spot status
        game.getEventManager().obtain(SpotStatus.class)
                .withValue(null)
                .fire();
        // Fire the menu action
        gameScreen.getTable(KeyEventRouter.class).fireMenuAction();
        // Make sure UI is not paused
        gameScreen.setPaused(false);
        // Clear the players of the map chat channel
        gameScreen.getTable(ChatPanel2.class).clearPlayers(ChatChannel.MAP);
        // Runs once the fade to black has finished
        Runnable actionAfterFinish = () -> {
            // Disable processing
            world.setProcessingEnabled(false);
            // Load map
            loadMap(mapId, true);
            // Posted to the next frame, so navigation starts after loadMap has returned. World
            // processing stays off until moveEntity turns it back on.
            Gdx.app.postRunnable(() -> {
                // Navigate to the map transition
                game.navigateTo(game.getService(MapTransitionCompletedCallback.class)
                        .withTransition(tileX, tileY, state));
            });
        };
        // Without a player entity no callback is attached, so this call never loads the map.
        if (entity != null) {
            // Attach a fade callback to the player entity
            CallbackComponent callbackComponent = world.createComponent(CallbackComponent.class);
            callbackComponent.configure(FadeType.FADE_TO_BLACK, actionAfterFinish);
            entity.add(callbackComponent);
        }
    }

    public void moveEntity(int tileX, int tileY, Direction state, ExitType exit) {
        // Invalidate the player entity movement data
        Entity entity = world.getPlayerEntity();
        if (entity != null) {
            MovementComponent moveComponent = components.movementMapper.get(entity);
            moveComponent.steps.clear();
            moveComponent.elapsed = 0;
            moveComponent.state = Direction.NONE;
            // Set coordinate position
            TilePosition posComponent = components.tilePositionMapper.get(entity);
            // The tile must be set before the forced renderer update below. That update passes a
            // zero delta, so only the placement changes.
            posComponent.tileX = tileX;
            posComponent.tileY = tileY;
        }
        // Force one renderer update
        world.getCameraFollowSystem().update(0);
        // Update all the player state
        world.updatePlayerState();
        // Reactivate game world
        world.setProcessingEnabled(true);
        if (entity != null) {
            // Attach a fade callback to the player entity
            CallbackComponent callbackComponent = world.createComponent(CallbackComponent.class);
            // Control returns only after the fade from black. It reverses fadeOutAndMove: the
            // controller is enabled, the back action fires and the UI is paused.
            callbackComponent.configure(FadeType.FADE_FROM_BLACK, new Runnable() {
                @Override
                public void run() {
                    // Reactivate the control of the entity
                    components.triggerMapper.get(entity).enabled = true;
                    GameScreen gameScreen = game.getGameScreen();
                    // Fire the back action
                    gameScreen.getTable(KeyEventRouter.class).fireBackAction();
                    // Make sure UI is paused
                    gameScreen.setPaused(true);
                }
            });
            entity.add(callbackComponent);
            // Remove sentinel component
            entity.remove(SentinelComponent.class);
            // Add leaving sprite animation
            if (exit == ExitType.WARP) {
                // Only warp exits get the departure effect.
                DepartureEffects.spawnDepartureEffect(entity, Direction.NONE, world, game.getAssetManager(), components);
            }
        }
    }

    /**
     * When resetPlayerPosition is false, entities, sounds and the camera mapping are kept, and
     * only the map data changes.
     */
    public void loadMap(int mapId, boolean resetPlayerPosition) {
        if (resetPlayerPosition) {
            // Clear player movement history
            world.getWorldEntityManager().reset();
            // Remove all entities
            world.removeAllEntities();
            // Stop all sounds
            world.getSoundSystem().clearChunks();
            // Clear player camera mapping
            camera.clear();
        }
        // Failures are logged and swallowed, and refresh is skipped when loading throws. The
        // caller gets no signal.
        try {
            // Load map id
            mapLoader.loadMap(mapId);
            // Refresh map
            refresh();
        } catch (Exception e) {
            log.error("Error setting map", e);
        }
        // Requests collection after every call, including failed loads.
        System.gc();
    }

    /**
     * GETTERS
     */

    public int getMapId() {
        // Returns 404 when no map is loaded instead of throwing.
        if (!mapLoader.isMapLoaded())
            return 404;
        return mapLoader.getMap().level;
    }

    public TileMapRenderer getMapLoader() {
        return mapLoader;
    }

    public Tile getTile(int tileX, int tileY) {
        // Read failures surface unchecked as a NullPointerException naming the tile coordinates.
        try {
            return mapLoader.getReader().getCell(tileX, tileY);
        } catch (IOException exception) {
            throw new NullPointerException("Unable to load binary map tile [" + tileX + "][" + tileY + "]");
        }
    }

    public EntityTileIndex getCamera() {
        return camera;
    }

}
