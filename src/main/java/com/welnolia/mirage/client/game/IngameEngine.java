/*
 * Runs the in-game world as an Ashley pooled engine. The constructor builds and registers the
 * input, movement, engine, animation, camera, render and removal systems. Each update caps the
 * frame delta, clears the screen, runs those systems, notices when a map has finished loading, and
 * then drains the event queue that other threads fill through submitEvent. Creatures, liquid
 * splats, bodies and ground entities are indexed by id or tile so network-driven calls can find
 * them. A map change fades to black, wipes the world in setMap, loads through MapManager, and then
 * mapTransitionCompleted places the player, re-enables drawing and fades back in.
 */
package com.welnolia.mirage.client.game;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.welnolia.mirage.client.ClientConstants;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RemovalComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.TransitionComponent;
import com.welnolia.mirage.client.game.component.poolable.UniqueIdComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.system.ExpiringSystem;
import com.welnolia.mirage.client.game.system.PingPongSystem;
import com.welnolia.mirage.client.game.system.animation.EffectAnimationSystem;
import com.welnolia.mirage.client.game.system.animation.FadeOutDestroySystem;
import com.welnolia.mirage.client.game.system.engine.CameraPositionSystem;
import com.welnolia.mirage.client.game.system.engine.CooldownSystem;
import com.welnolia.mirage.client.game.system.engine.EntityRemovalSystem;
import com.welnolia.mirage.client.game.system.engine.GridMovementSystem;
import com.welnolia.mirage.client.game.system.engine.ProjectileSystem;
import com.welnolia.mirage.client.game.system.engine.RisingTextSystem;
import com.welnolia.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import com.welnolia.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import com.welnolia.mirage.client.game.system.render.EmoteRenderSystem;
import com.welnolia.mirage.client.game.system.render.HealthBarRenderSystem;
import com.welnolia.mirage.client.game.system.render.LightRenderSystem;
import com.welnolia.mirage.client.game.system.render.MapRenderSystem;
import com.welnolia.mirage.client.game.system.render.PvpFlagRenderSystem;
import com.welnolia.mirage.client.game.system.render.SpriteRenderSystem;
import com.welnolia.mirage.client.game.system.render.TextRenderSystem;
import com.welnolia.mirage.client.game.system.render.TransitionRenderSystem;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.game.world.MapData;
import com.welnolia.mirage.client.game.world.MapManager;
import com.welnolia.mirage.client.game.world.TileData;
import com.welnolia.mirage.client.network.event.GameEvent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.MapTransitionCompletedCallback;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.SpriteLayer;
import com.welnolia.mirage.client.type.TransitionType;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main Ashley {@link PooledEngine}, this class will control all game systems
 * including ECS systems, our own {@link PingPongSystem}, and our
 * {@link GameEvent} lifecycle system.
 */
public class IngameEngine extends PooledEngine {
	
	private static final Logger log = LoggerFactory.getLogger(IngameEngine.class);
	
	/**
	 * Milliseconds since the start of the realm day, stored by setCurrentRealmTime, which also
	 * derives the ambient light level from it.
	 */
	private long currentRealmTime;
	/**
	 * Stays null until resize runs, so the LightRenderSystem built in the constructor receives
	 * null here and only gets a real buffer through resize.
	 */
	private FrameBuffer lightBuffer;
	private TextureRegion lightBufferRegion;
	/**
	 * Assigned only in mapLoaded, so it is null before the first map finishes loading; enterGame,
	 * addNewCreature, removeCreature and mapTransitionCompleted all dereference it.
	 */
	private MapData mapData;
	private PingPongSystem pingPongSystem;
	/**
	 * Cleared to null by setMap and set again by setPlayerEntity; removeCreature and the
	 * transition methods read its components without a null check.
	 */
	private Entity playerEntity;
	private GameController gameController;
	private AssetController assetController;
	private ComponentRetriever componentRetriever;
	private MapManager mapManager;
	/**
	 * World camera driven by worldViewport in world units (16 per tile); map, sprite, light and
	 * transition systems share it.
	 */
	private OrthographicCamera scaledMapCamera;
	/**
	 * Screen-pixel camera, reset to the window size in resize, for text and health bars drawn
	 * without world scaling.
	 */
	private OrthographicCamera unscaledTextCamera;
	private ExtendViewport worldViewport;
	private SpriteBatch spriteBatch;
	/**
	 * Keyed by CreatureDataComponent.creatureId; each id maps to at most one entity because
	 * addNewCreature rejects duplicates.
	 */
	private ObjectMap<Integer, Entity> creatures;
	/**
	 * Keyed by the tile string "x-y", so each tile holds at most one live splat that later splats
	 * reuse.
	 */
	private ObjectMap<String, Entity> liquidSplats;
	/**
	 * Keyed by the tile string "x-y"; addBody keeps only the newest body per tile in the index.
	 */
	private ObjectMap<String, Entity> bodies;
	/**
	 * Keyed by the UniqueIdComponent uuid of each ground entity.
	 */
	private ObjectMap<Integer, Entity> groundEntities;
	/**
	 * Snapshot of events being run this frame; only the update path reads and clears it.
	 */
	private Array<GameEvent> eventsToProcess;
	/**
	 * Inbox guarded by its own monitor, so submitEvent can be called from other threads while
	 * update drains it.
	 */
	private Array<GameEvent> newEvents;
	
	private KeyboardMovementSystem keyboardMovementSystem;
	private TouchpadMovementSystem touchpadMovementSystem;
	private GridMovementSystem gridMovementSystem;
	private ProjectileSystem projectileSystem;
	private RisingTextSystem risingTextSystem;
	private ExpiringSystem expiringSystem;
	private FadeOutDestroySystem fadeOutDestroySystem;
	private CooldownSystem cooldownSystem;
	private	EffectAnimationSystem effectAnimationSystem;
	private CameraPositionSystem cameraPositionSystem;
	private MapRenderSystem mapRenderSystem;
	private SpriteRenderSystem spriteRenderSystem;
	private EmoteRenderSystem emoteRenderSystem;
	private PvpFlagRenderSystem pvpFlagRenderSystem;
	private HealthBarRenderSystem healthBarRenderSystem;
	private TextRenderSystem textRenderSystem;
	private LightRenderSystem lightRenderSystem;
	private TransitionRenderSystem transitionRenderSystem;
	private EntityRemovalSystem entityRemovalSystem;
	
	public IngameEngine(GameController gameController) {
		this.gameController = gameController;
		
		this.assetController = gameController.getAssetController();
		this.componentRetriever = gameController.getComponentRetriever();
		this.mapManager = new MapManager(this);
		this.scaledMapCamera = new OrthographicCamera();
		this.unscaledTextCamera = new OrthographicCamera();
		// Minimum visible world is CAMERA_TILES tiles on each side at 16 units per tile;
		// ExtendViewport widens one axis to fit the window aspect ratio.
		this.worldViewport = new ExtendViewport(ClientConstants.CAMERA_TILES * 16.0f, ClientConstants.CAMERA_TILES * 16.0f, scaledMapCamera);
		
		this.spriteBatch = new SpriteBatch();
		this.creatures = new ObjectMap<Integer, Entity>();
		this.liquidSplats = new ObjectMap<String, Entity>();
		this.bodies = new ObjectMap<String, Entity>();
		this.groundEntities = new ObjectMap<Integer, Entity>();
		this.eventsToProcess = new Array<GameEvent>();
		this.newEvents = new Array<GameEvent>();

		/*
		 * Initialize and add systems
		 */
		
		// InputSystemSet
		keyboardMovementSystem = new KeyboardMovementSystem(gameController, this);
		// Both movement input systems start with processing off, so the engine skips them until
		// processing is switched on.
		keyboardMovementSystem.setProcessing(false);
		this.addSystem(keyboardMovementSystem);
		
		touchpadMovementSystem = new TouchpadMovementSystem(gameController, this);
		touchpadMovementSystem.setProcessing(false);
		this.addSystem(touchpadMovementSystem);
		
		// MovementSystemSet
		gridMovementSystem = new GridMovementSystem(gameController, this);
		// Systems are added in the order input, movement, engine, animation, camera, render,
		// removal; unless their own priorities differ, Ashley updates them in that order.
		this.addSystem(gridMovementSystem);
		
		// EngineSystemSet
		projectileSystem = new ProjectileSystem(this, componentRetriever);
		this.addSystem(projectileSystem);
		
		risingTextSystem = new RisingTextSystem(this, componentRetriever);
		this.addSystem(risingTextSystem);
		
		expiringSystem = new ExpiringSystem(this, componentRetriever);
		this.addSystem(expiringSystem);
		
		fadeOutDestroySystem = new FadeOutDestroySystem(this, componentRetriever);
		this.addSystem(fadeOutDestroySystem);
		
		cooldownSystem = new CooldownSystem();
		this.addSystem(cooldownSystem);
		
		// AnimationSystemSet
		effectAnimationSystem = new EffectAnimationSystem(this, componentRetriever);
		this.addSystem(effectAnimationSystem);
		
		// EngineSystemSet
		cameraPositionSystem = new CameraPositionSystem(this, scaledMapCamera, componentRetriever);
		this.addSystem(cameraPositionSystem);
		
		// RenderSystemSet
		mapRenderSystem = new MapRenderSystem(this, scaledMapCamera, spriteBatch);
		// Map drawing stays off until enterGame or mapTransitionCompleted turns it on, and
		// transitionMaps turns it off again before the world is wiped.
		mapRenderSystem.setProcessing(false);
		this.addSystem(mapRenderSystem);
		
		spriteRenderSystem = new SpriteRenderSystem(scaledMapCamera, spriteBatch, componentRetriever);
		// These render systems use a drawing flag rather than the processing flag; all five are
		// enabled and disabled together in enterGame and in both transition methods.
		spriteRenderSystem.setDrawing(false);
		this.addSystem(spriteRenderSystem);
		
		emoteRenderSystem = new EmoteRenderSystem(scaledMapCamera, spriteBatch, componentRetriever, assetController);
		emoteRenderSystem.setDrawing(false);
		this.addSystem(emoteRenderSystem);
		
		pvpFlagRenderSystem = new PvpFlagRenderSystem(scaledMapCamera, spriteBatch, componentRetriever, assetController);
		pvpFlagRenderSystem.setDrawing(false);
		this.addSystem(pvpFlagRenderSystem);
		
		healthBarRenderSystem = new HealthBarRenderSystem(gameController, scaledMapCamera, unscaledTextCamera, spriteBatch, assetController, componentRetriever, this);
		healthBarRenderSystem.setDrawing(false);
		this.addSystem(healthBarRenderSystem);
		
		textRenderSystem = new TextRenderSystem(gameController, scaledMapCamera, unscaledTextCamera, spriteBatch, assetController.getMapTextFont(), assetController.getBigMapTextFont(), componentRetriever, this);
		textRenderSystem.setDrawing(false);
		this.addSystem(textRenderSystem);
		
		// lightBuffer and lightBufferRegion are still null at this point; resize later passes the
		// real buffer and region through lightRenderSystem.resize.
		lightRenderSystem = new LightRenderSystem(spriteBatch, lightBuffer, lightBufferRegion, assetController, scaledMapCamera, componentRetriever);
		this.addSystem(lightRenderSystem);
		
		transitionRenderSystem = new TransitionRenderSystem(scaledMapCamera, this, componentRetriever);
		this.addSystem(transitionRenderSystem);
		
		entityRemovalSystem = new EntityRemovalSystem(this);
		this.addSystem(entityRemovalSystem);
		
	    // Text and health bars scale with screen density plus one, e.g. a density of 1.5 gives a
	    // scale of 2.5.
	    textRenderSystem.setScale(Gdx.graphics.getDensity() + 1);
	    healthBarRenderSystem.setScale(Gdx.graphics.getDensity() + 1);
	}
	
	/**
	 * Runs one frame: screen clear, all systems, map-load check, then the queued events, in that
	 * order.
	 */
	@Override
	public void update(float deltaTime) {
		/*
		 * Compensates for lag or an unwanted framerate spike.
		 * This ensures game doesn't fast forward and collapse in on
		 * itself.
		 */
		if(deltaTime >= 0.1f) {
			// Any delta of 0.1 s or more is replaced by roughly one 60 fps frame, so a 0.5 s stall
			// advances movement and timers by only 0.016 s.
			deltaTime = 0.016f;
			log.info("Framerate spike detected and compensated for");
		}
		
		// Clears to opaque black, along with the depth buffer, before any system draws this frame.
		Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		spriteBatch.setProjectionMatrix(scaledMapCamera.projection);
		super.update(deltaTime);
		
		// Check if map is loaded
		if(mapManager.update()) {
			mapLoaded();
		}
		
		// Events submitted while the systems ran this frame are drained here as well, because the
		// swap below picks up everything queued so far.
		processEvents();
	}
	
	/**
	 * Submit an event to the engine, to be run under the engine's event
	 * lifecycle on the next update
	 */
	public void submitEvent(GameEvent event) {
		// Locks the inbox so a submission from another thread cannot interleave with the swap in
		// processEvents.
		synchronized (newEvents) {
			newEvents.add(event);
		}
	}
	
	private void processEvents() {
		// Moves pending events into the working array under the lock, then runs them outside it;
		// an event that submits another only touches newEvents, so that event waits for the next
		// frame.
		synchronized (newEvents) {
			if(newEvents.size > 0) {
				eventsToProcess.addAll(newEvents);
				newEvents.clear();
			}	
		}
		
		for(GameEvent event : eventsToProcess) {
			// Each event is isolated, so one that throws has its stack trace printed and the rest
			// still run.
			try {
				event.doEvents();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		eventsToProcess.clear();
	}
	
	public Entity getCreature(int creatureId) {
		return creatures.get(creatureId);
	}
	
	public void addNewCreature(Entity creatureEntity, boolean bypassEntityPool) {
		// The entity must already carry a CreatureDataComponent, since its creatureId is the key.
		CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(creatureEntity);
		
		// A second entity with a known id is logged and dropped: it is neither indexed nor added
		// to the engine or map.
		if(creatures.containsKey(creatureDataComp.creatureId)) {
			log.error("Tried to add a creature entity we already knew about");
		} else {
			creatures.put(creatureDataComp.creatureId, creatureEntity);
			this.addEntity(creatureEntity);
			// Requires a loaded map, because mapData is null before mapLoaded.
			mapData.addCreature(creatureEntity);
		}
	}
	
	public void removeCreature(int creatureId) {
		Entity creatureEntity = creatures.get(creatureId);
		
		if(creatureEntity != null) {
			// Remove target if it was the one we are removing
			PlayerTargetComponent playerTargetComp = componentRetriever.PLAYER_TARGET.get(playerEntity);
			if(playerTargetComp.getTarget() != null && playerTargetComp.getTarget().equals(creatureEntity)) {
				CreatureDataComponent creatureDataComp = componentRetriever.CREATURE_DATA.get(playerTargetComp.getTarget());
				// The target is cleared only when it is this very entity and its creature id also
				// matches.
				if(creatureDataComp != null && creatureDataComp.creatureId == creatureId) {
					playerTargetComp.clearTarget();
				}
			}
			
			// Unindexes the creature and takes it off the map data, then tags it with a pooled
			// RemovalComponent rather than removing it from the engine directly.
			creatures.remove(creatureId);
			mapData.removeCreature(creatureEntity);
			creatureEntity.add(createComponent(RemovalComponent.class));
			
			// Only non-negative creature ids are taken out of the MAP chat room; negative ids skip
			// that step.
			if(creatureId >= 0) {
				gameController.getIngameScreen().getAndroidChatTable().removePlayerFromChatroom(ChatChannel.MAP, creatureId);
			}	
		} else {
			log.error("Tried to remove a creature entity we didn't know about");
		}
	}
	
	/**
	 * Needs mapData loaded, because the player's starting tile is read from it to set the
	 * safe-zone state.
	 */
	public void enterGame(Entity playerEntity, long currentRealmTime) {
		setPlayerEntity(playerEntity);
		setCurrentRealmTime(currentRealmTime, false);
		// A new PingPongSystem is created and added on each call, bound to the player's THE_PLAYER
		// component.
		pingPongSystem = new PingPongSystem(componentRetriever.THE_PLAYER.get(playerEntity), gameController);
		this.addSystem(pingPongSystem);
		
		GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(playerEntity);
		TileData tile = mapData.getTileData(gridPositionComp.x, gridPositionComp.y);
		
		if(tile.safe) {
			gameController.getIngameScreen().safe();
		} else {
			gameController.getIngameScreen().noLongerSafe();
		}
		
		// When the fade from black finishes, its event re-enables the game table buttons and
		// keyboard listening.
		TransitionComponent fadeInTransitionComp = createComponent(TransitionComponent.class);
		fadeInTransitionComp.load(TransitionType.FADE_FROM_BLACK, new GameEvent() {
			public void doEvents() throws Exception {
				gameController.getIngameScreen().getAndroidGameTable().enableButtons();
				gameController.getIngameScreen().getKeyPressProcessor().setListening(true);
			}
		});
		playerEntity.add(fadeInTransitionComp);
		
		// Rendering flags are flipped through the event queue instead of directly, so drawing
		// begins when the queue is next drained.
		submitEvent(new GameEvent() {
			public void doEvents() throws Exception {
				mapRenderSystem.setProcessing(true);
				spriteRenderSystem.setDrawing(true);
				emoteRenderSystem.setDrawing(true);
				pvpFlagRenderSystem.setDrawing(true);
				textRenderSystem.setDrawing(true);
				healthBarRenderSystem.setDrawing(true);
			}
		});
		
		gameController.setScreen(gameController.getIngameScreen());
	}
	
	/**
	 * Set the player entity to be used as reference in
	 * in engine systems
	 */
	public void setPlayerEntity(Entity playerEntity) {
		// The entity must carry VITALS, TEXT and STATS components, which seed the health, mana,
		// nourishment and experience displays.
		this.playerEntity = playerEntity;
				
		VitalsComponent vitalsComp = componentRetriever.VITALS.get(playerEntity);
		gameController.getIngameScreen().setPlayerHealth(vitalsComp, componentRetriever.TEXT.get(playerEntity).color);
		gameController.getIngameScreen().setPlayerMana(vitalsComp);
		gameController.getIngameScreen().setPlayerNourishment(vitalsComp);
		
		StatsComponent statsComp = componentRetriever.STATS.get(playerEntity);
		gameController.getIngameScreen().setPlayerExperience(statsComp);
		
		// Points the camera system at the new entity so the view follows it.
		cameraPositionSystem.setPlayerEntity(playerEntity);
	}
	
	public Entity getPlayerEntity() {
		return playerEntity;
	}
	
	/**
	 * Must run before dispose, because dispose calls lightBuffer.dispose without a null check.
	 */
	public void resize(int width, int height) {
		worldViewport.update(width, height);
		unscaledTextCamera.setToOrtho(false, width, height);
		// Re-centres the camera after the viewport changes its world size.
		cameraPositionSystem.evaluate();
		
		// The previous light buffer is released before a new one replaces it.
		if(lightBuffer != null) {
			lightBuffer.dispose();
		}
		
		// The light buffer is world size divided by the lighting-quality factor; the cast
		// truncates before dividing, e.g. a world of 320.7 by 240 with factor 2 gives 160 by 120.
		int resolutionFactor = gameController.getPreferencesService().getLightingQualityPreference().resolutionFactor;
		lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) worldViewport.getWorldWidth() / resolutionFactor, (int) worldViewport.getWorldHeight() / resolutionFactor, false);
		// Nearest filtering keeps texels unblended when the smaller buffer is stretched over the
		// world.
		lightBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		lightBufferRegion = new TextureRegion(lightBuffer.getColorBufferTexture(), 0, 0, (int) worldViewport.getWorldWidth() / resolutionFactor, (int) worldViewport.getWorldHeight() / resolutionFactor);
		// Frame-buffer textures are stored bottom-up, so the region is flipped vertically to draw
		// upright.
		lightBufferRegion.flip(false, true);
		lightRenderSystem.resize(lightBuffer, lightBufferRegion);
	}
	
	public void transitionMaps(final int mapId, final int newX, final int newY, final Direction direction, final MapTravelType mapTravelType) {		
		// Input is locked first; only the fade-in event in mapTransitionCompleted sets
		// isAcceptingInput back to true.
		componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;
		if(!gameController.getIngameScreen().getActiveTable().equals(gameController.getIngameScreen().getAndroidGameTable())) {
			gameController.getIngameScreen().setActiveTable(gameController.getIngameScreen().getAndroidGameTable());
		}
		gameController.getIngameScreen().getAndroidGameTable().disableButtons();
		gameController.getIngameScreen().getKeyPressProcessor().setListening(false);
		
		// The old map's chat roster is cleared before the map is left.
		gameController.getIngameScreen().getAndroidChatTable().clearPlayersInChatroom(ChatChannel.MAP);

		// Runs once the fade to black completes: it hides all world drawing, then wipes the world
		// and starts loading the destination map.
		GameEvent transitionCompletedEvent = new GameEvent() {
			public void doEvents() throws Exception {
				spriteRenderSystem.setDrawing(false);
				emoteRenderSystem.setDrawing(false);
				pvpFlagRenderSystem.setDrawing(false);
				textRenderSystem.setDrawing(false);
				healthBarRenderSystem.setDrawing(false);
				
				// Map drawing stops before setMap wipes the entities and the map is swapped.
				mapRenderSystem.setProcessing(false);
				setMap(mapId, new Runnable() {
					public void run() {
						/*
						 * Map load is complete, send server our transition completed callback
						 */
						gameController.getConnection().getCallback(MapTransitionCompletedCallback.class).load(newX, newY, direction, mapTravelType).send();
					}
				});
			}
		};
		TransitionComponent fadeOutTransitionComp = createComponent(TransitionComponent.class);
		fadeOutTransitionComp.load(TransitionType.FADE_TO_BLACK, transitionCompletedEvent);
		playerEntity.add(fadeOutTransitionComp);
	}
	
	/**
	 * Resets movement so no queued or half-finished step carries over from the old map.
	 */
	public void mapTransitionCompleted(int newX, int newY, Direction direction, MapTravelType mapTravelType) {
		GridMovementComponent movementComponent = componentRetriever.GRID_MOVEMENT.get(playerEntity);
		movementComponent.movementQueue.clear();
		movementComponent.moveTime = 0.0f;
		SpriteMovementAnimationComponent spriteMovementAnimationComp = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
		movementComponent.direction = direction;
		spriteMovementAnimationComp.spriteDirection = direction;
		
		if(!componentRetriever.MOVING_MARKER.has(playerEntity)) {
			playerEntity.add(createComponent(MovingMarkerComponent.class));
		}
		
		RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(playerEntity);
		
		// Place the render position one tile back from the arrival tile, opposite the travel direction
		switch (movementComponent.direction) {
		case NORTH:
			renderPositionComp.setX(newX * 16);
			renderPositionComp.setY(newY * 16 - 16);
			break;
		case EAST:
			renderPositionComp.setX(newX * 16 - 16);
			renderPositionComp.setY(newY * 16);
			break;
		case SOUTH:
			renderPositionComp.setX(newX * 16);
			renderPositionComp.setY(newY * 16 + 16);
			break;
		case WEST:
			renderPositionComp.setX(newX * 16 + 16);
			renderPositionComp.setY(newY * 16);
			break;
		// Direction NONE places the sprite exactly on the tile and makes it face south.
		case NONE:
			renderPositionComp.setX(newX * 16);
			renderPositionComp.setY(newY * 16);
			spriteMovementAnimationComp.spriteDirection = Direction.SOUTH;
			break;
		default:
			break;
		}
		
		GridPositionComponent gridPositionComponent = componentRetriever.GRID_POSITION.get(playerEntity);
		gridPositionComponent.x = newX;
		gridPositionComponent.y = newY;
		
		// Reads the new map's tile, so mapLoaded must already have replaced mapData.
		TileData tile = mapData.getTileData(gridPositionComponent.x, gridPositionComponent.y);
		
		if(tile.safe) {
			gameController.getIngameScreen().safe();
		} else {
			gameController.getIngameScreen().noLongerSafe();
		}
		/*
		 * Update camera so it isn't a frame lag before we "pop" to the new location
		 */
		cameraPositionSystem.update(0.0f);
		
		// Restores every drawing flag that transitionMaps switched off.
		spriteRenderSystem.setDrawing(true);
		emoteRenderSystem.setDrawing(true);
		pvpFlagRenderSystem.setDrawing(true);
		textRenderSystem.setDrawing(true);
		healthBarRenderSystem.setDrawing(true);
		mapRenderSystem.setProcessing(true);
		
		// Input and buttons return only after the fade from black completes.
		TransitionComponent fadeInTransitionComp = createComponent(TransitionComponent.class);
		fadeInTransitionComp.load(TransitionType.FADE_FROM_BLACK, new GameEvent() {
			public void doEvents() throws Exception {
				componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = true;
				gameController.getIngameScreen().getAndroidGameTable().enableButtons();
				gameController.getIngameScreen().getKeyPressProcessor().setListening(true);
			}
		});
		playerEntity.add(fadeInTransitionComp);
		// Arriving on a map always clears the dead marker.
		playerEntity.remove(PlayerDeadComponent.class);
		
		// Only warp travel adds the warp poof effect.
		if(mapTravelType == MapTravelType.WARP) {
			CreatureUtils.addWarpPoof(playerEntity, this, assetController, componentRetriever);
		}
	}
	
	/**
	 * Wipes all queued events, every entity, the player reference and all four indexes before the
	 * load starts; afterwards playerEntity is null until setPlayerEntity runs again.
	 */
	public void setMap(int mapId, Runnable executeOnceLoaded) {
		eventsToProcess.clear();
		newEvents.clear();
		removeAllEntities();
		playerEntity = null;
		creatures.clear();
		liquidSplats.clear();
		bodies.clear();
		groundEntities.clear();
		System.gc();
		
		// executeOnceLoaded is handed to MapManager, while mapLoaded is triggered from update once
		// mapManager.update reports completion.
		mapManager.loadMap(mapId, executeOnceLoaded);
	}
	
	private void mapLoaded() {
		mapData = mapManager.getCurrentMapData();
		mapRenderSystem.setMap(mapData.tiledMap);
		gameController.getIngameScreen().getAndroidGameTable().setMapType(mapData.mapType);
		
		Label titleLabel = gameController.getIngameScreen().getAndroidChatTable().getChatroomView(ChatChannel.MAP).getChatroomPlayerList().getTitleLabel();
		// The MAP chat title shows the map type: "Town" in green, "PVP" in red, and the plain
		// channel name in yellow for any other type.
		switch (mapData.mapType) {
		case TOWN:
			titleLabel.setText(ChatChannel.MAP.name + " Town");
			titleLabel.setColor(Color.GREEN);
			break;
		case PVP:
			titleLabel.setText(ChatChannel.MAP.name + " PVP");
			titleLabel.setColor(Color.RED);
			break;
		default:
			titleLabel.setText(ChatChannel.MAP.name);
			titleLabel.setColor(Color.YELLOW);
			break;
		}
		
		// Passes the environment type so lighting can follow the new map.
		lightRenderSystem.setMapEnvironmentType(mapData.mapEnvironmentType);
	}

	public OrthographicCamera getScaledMapCamera() {
		return scaledMapCamera;
	}
	
	public OrthographicCamera getUnscaledTextCamera() {
		return unscaledTextCamera;
	}
	
	/**
	 * Entities are removed first, then the map, GPU buffers and batch are released.
	 */
	public void dispose() {
		this.removeAllEntities();
		mapManager.dispose();
		mapRenderSystem.dispose();
		lightBuffer.dispose();
		lightRenderSystem.dispose();
		transitionRenderSystem.dispose();
		spriteBatch.dispose();
	}
	
	public MapData getMapData() {
		return mapData;
	}
	
	public void addBody(Entity bodyEntity) {
				
		// A null body is logged and ignored.
		if(bodyEntity == null) {
			log.error("Attempted to add a null body entity");
			return;
		}
		
		// The new body enters the engine first, and its grid position then becomes the index key.
		this.addEntity(bodyEntity);

		GridPositionComponent gridPositionComp = componentRetriever.GRID_POSITION.get(bodyEntity);
		
		// A body already indexed on this tile has its expiry timer zeroed, and the new body takes
		// its place in the index.
		Entity existingBodyEntity = bodies.remove(gridPositionComp.x + "-" + gridPositionComp.y);
		if(existingBodyEntity != null) {
			ExpiringComponent expiringComp = componentRetriever.EXPIRING.get(existingBodyEntity);
			expiringComp.timeToExpiry = 0.0f;
		}
		bodies.put(gridPositionComp.x + "-" + gridPositionComp.y, bodyEntity);
	}
	
	public void addLiquidSplat(LiquidType liquidType, int x, int y, float timeTillExpiration) {
		Entity entity = liquidSplats.get(x + "-" + y);
		int sprite = 0;
		
		// Picks a sprite index: 0 for rolls up to 0.5 (50%), 1 up to 0.8 (30%), otherwise 2 (20%);
		// for example, a roll of 0.65 chooses sprite 1.
		double spriteChoiceRandom = Math.random();
		
		if(spriteChoiceRandom <= 0.5) {
			sprite = 0;
		} else if(spriteChoiceRandom <= 0.8) {
			sprite = 1;
		} else {
			sprite = 2;
		}
				
		// A fresh entity is built when the tile has no splat or when its splat is fading out or
		// marked for removal; otherwise the live splat is reused.
		if(entity == null || componentRetriever.FADE_OUT_DESTROY.has(entity) || componentRetriever.REMOVAL.has(entity)) {		
			RenderPositionComponent renderPositionComponent = createComponent(RenderPositionComponent.class);
			renderPositionComponent.load(x * 16, y * 16);
			
			GridPositionComponent gridPositionComp = createComponent(GridPositionComponent.class);
			gridPositionComp.load(x, y);
						
			SpriteComponent spriteComp = createComponent(SpriteComponent.class);
			spriteComp.load(SpriteLayer.LIQUID, assetController.getLiquidSheet(liquidType)[sprite], new Color(Color.WHITE), 16.0f, 16.0f);
			
			ExpiringComponent expiringComp = createComponent(ExpiringComponent.class);
			expiringComp.load(timeTillExpiration, true, ExpiringComponent.ExpirationType.LIQUID_SPLAT);
			
			double random = Math.random();
			
			// Each of the four right-angle rotations has about a one-in-four chance.
			if(random <= 0.25) {
				spriteComp.rotation = 0.0f;
			} else if(random < 0.5) {
				spriteComp.rotation = 90.0f;
			} else if(random < 0.75) {
				spriteComp.rotation = 180.0f;
			} else {
				spriteComp.rotation = 270.0f;
			}
			
			Entity bloodEntity = createEntity();
			bloodEntity.add(renderPositionComponent);
			bloodEntity.add(spriteComp);
			bloodEntity.add(expiringComp);
			bloodEntity.add(gridPositionComp);
			
			this.addEntity(bloodEntity);
			// Replaces any index entry left by a fading or removed splat on the same tile.
			liquidSplats.put(x + "-" + y, bloodEntity);
		} else {
			// Reusing a splat reloads its sprite, re-rolls its rotation and restarts its expiry
			// with the new duration.
			SpriteComponent spriteComp = componentRetriever.SPRITE.get(entity);
			spriteComp.load(SpriteLayer.LIQUID, assetController.getLiquidSheet(liquidType)[sprite], new Color(Color.WHITE), 16.0f, 16.0f);
		
			double random = Math.random();
		
			if(random <= 0.25) {
				spriteComp.rotation = 0.0f;
			} else if(random < 0.5) {
				spriteComp.rotation = 90.0f;
			} else if(random < 0.75) {
				spriteComp.rotation = 180.0f;
			} else {
				spriteComp.rotation = 270.0f;
			}
		
			ExpiringComponent expiringComp = componentRetriever.EXPIRING.get(entity);
			expiringComp.load(timeTillExpiration, true, ExpiringComponent.ExpirationType.LIQUID_SPLAT);
		}	
	}
	
	public void removeLiquidSplatReference(int x, int y) {
		// A missing entry is only logged.
		Entity entity = liquidSplats.remove(x + "-" + y);
		if(entity == null) log.error("Attempted to remove a liquid splat reference that didn't exist");
	}
	
	public void removeBodyReference(int x, int y, UniqueIdComponent uniqueIdComp) {
		Entity bodyEntity = bodies.get(x + "-" + y);
		
		if(bodyEntity != null) {
			UniqueIdComponent tmpUniqueIdComp = componentRetriever.UNIQUE_ID.get(bodyEntity);
			// The entry is dropped only when the uuid matches, so a call carrying an older body's
			// id leaves the newer body that addBody indexed on the same tile.
			if(tmpUniqueIdComp.uuid == uniqueIdComp.uuid) {
				bodies.remove(x + "-" + y);
			}
		}
	}
	
	public void removeGroundEntityReference(int entityId) {
		Entity entity = groundEntities.remove(entityId);
		if(entity == null) log.error("Attempted to remove a ground entity that didn't exist");
	}
	
	public void addGroundEntity(Entity groundEntity) {				
		UniqueIdComponent uniqueIdComp = componentRetriever.UNIQUE_ID.get(groundEntity);
		
		// A duplicate uuid is logged and the entity is neither indexed nor added to the engine.
		if(groundEntities.containsKey(uniqueIdComp.uuid)) {
			log.error("Tried to add a ground entity we already knew about");
		} else {			
			groundEntities.put(uniqueIdComp.uuid, groundEntity);
			this.addEntity(groundEntity);
		}		
	}
	
	public Entity getGroundEntity(int entityId) {
		return groundEntities.get(entityId);
	}
	
	public void setCurrentRealmTime(long currentRealmTime, boolean fade) {
		this.currentRealmTime = currentRealmTime;
		// hour counts the whole hours in the value, not modulo 24, so any value of 20 hours or
		// more takes the night branch; minutes is the remainder within that hour.
		long hour = TimeUnit.MILLISECONDS.toHours(currentRealmTime);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(currentRealmTime - TimeUnit.HOURS.toMillis(hour));
		
		// Night (before 05:00 or from 20:00) uses the 0.04 ambient floor, and 06:00 to 18:59 is
		// full daylight.
		if(hour < 5 || hour > 19) {
			lightRenderSystem.setAmbientDayLight(0.04f, 0.04f, 0.04f, 1.0f, fade);
		} else if(hour > 5 && hour < 19) {
			lightRenderSystem.setAmbientDayLight(1.0f, 1.0f, 1.0f, 1.0f, fade);
		} else if(hour == 5) {
			// Dawn ramps up through hour 5, e.g. 05:30 gives 0.5, and 05:01 gives 1/60, which is
			// raised to the 0.04 floor.
			float ambience = Math.max(0.04f, minutes / 60f);
			lightRenderSystem.setAmbientDayLight(ambience, ambience, ambience, 1.0f, fade);
		} else if(hour == 19) {
			// Dusk ramps down through hour 19, e.g. 19:45 gives 0.25, and it never drops below
			// 0.04.
			float ambience = Math.max(0.04f, 1.0f - (minutes / 60f));
			lightRenderSystem.setAmbientDayLight(ambience, ambience, ambience, 1.0f, fade);
		}
	}
}
