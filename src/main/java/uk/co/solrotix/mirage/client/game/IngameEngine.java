/*
 * Runs the client's in-game world as an Ashley PooledEngine that owns the map camera, viewport and
 * sprite batch, registers the input, simulation and render systems, and keeps lookup maps of
 * creatures, bodies, liquid splats and ground entities. Entering the game calls setPlayerEntity on
 * a creature already added through addNewCreature, then fades in and turns drawing on. A map
 * change goes from transitionMaps (fade to black, drawing off, setMap wipes every entity and
 * starts the load) to update, which polls MapManager and calls mapLoaded, and then to
 * mapTransitionCompleted, which places the player and fades back in. addNewCreature needs mapData,
 * which only mapLoaded sets, and the player-based methods need setPlayerEntity to have run since
 * the last wiping setMap. Realm time passed to setCurrentRealmTime drives the ambient light level.
 */
package uk.co.solrotix.mirage.client.game;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeoutDestroyComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LazyExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.TransitionComponent;
import uk.co.solrotix.mirage.client.game.system.PingPongSystem;
import uk.co.solrotix.mirage.client.game.system.animation.EffectAnimationSystem;
import uk.co.solrotix.mirage.client.game.system.animation.FadeOutDestroySystem;
import uk.co.solrotix.mirage.client.game.system.animation.RisingTextSystem;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.game.system.engine.EntityRemovalSystem;
import uk.co.solrotix.mirage.client.game.system.engine.ExpiringSystem;
import uk.co.solrotix.mirage.client.game.system.engine.GridMovementSystem;
import uk.co.solrotix.mirage.client.game.system.engine.LazyExpiringSystem;
import uk.co.solrotix.mirage.client.game.system.engine.ProjectileSystem;
import uk.co.solrotix.mirage.client.game.system.engine.UntargetSystem;
import uk.co.solrotix.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.game.system.render.CameraPositionSystem;
import uk.co.solrotix.mirage.client.game.system.render.EmoteRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.FadeInSystem;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.LightRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.MapRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.PvpFlagRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.SpriteRenderSystem;
import uk.co.solrotix.mirage.client.game.system.render.TransitionRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.service.ClientPartyService;
import uk.co.solrotix.mirage.client.service.MapManager;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.client.type.TransitionType;
import uk.co.solrotix.mirage.client.ui.event.impl.player.PlayerManaChangedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.PlayerDeadComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.maptransitioncompleted.MapTransitionCompletedCallback;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.world.MapData;

public class IngameEngine extends PooledEngine {

    private static final Logger log = LoggerFactory.getLogger( IngameEngine.class );

    /**
     * Last value given to setCurrentRealmTime, in milliseconds, which that method splits into
     * hours and minutes.
     */
    private long currentRealmTime;
    /**
     * Created and added only in enterGame, so it is null and absent from the engine before the
     * player enters.
     */
    private PingPongSystem pingPongSystem;
    /**
     * Set by setPlayerEntity from the creatures map and cleared to null by setMap when it wipes
     * entities, so methods that dereference it must not run in between.
     */
    private Entity playerEntity;
    private MirageGame mirageGame;
    private AssetController assetController;
    private ComponentRetriever componentRetriever;
    private MapManager mapManager;
    /**
     * Null until the first mapLoaded call; addNewCreature refuses creatures while it is null.
     */
    private MapData mapData;
    /**
     * Shared by the world viewport and every render system; update copies its projection into the
     * sprite batch each frame.
     */
    private OrthographicCamera scaledMapCamera;
    /**
     * Kept at window pixel size by resize; nothing else in this class reads it.
     */
    private OrthographicCamera mapTextCamera;
    /**
     * Holds at least zoomTiles * 16 world units each way, 16 units being one tile, and may extend
     * further to fit the window's aspect ratio.
     */
    private ExtendViewport worldViewport;
    private SpriteBatch spriteBatch;
    /**
     * Keyed by creatureId and also holds the local player, since setPlayerEntity finds the player
     * here.
     */
    private ObjectMap<Integer, Entity> creatures;
    /**
     * Keyed by an "x-y" tile string such as "3-7", so each tile tracks at most one splat.
     */
    private ObjectMap<String, Entity> liquidSplats;
    /**
     * Keyed by the same "x-y" tile string as the liquid splats, one tracked body per tile.
     */
    private ObjectMap<String, Entity> bodies;
    /**
     * Keyed by each entity's UniqueIdComponent uuid.
     */
    private ObjectMap<Integer, Entity> groundEntities;

    /**
     * Systems are kept in fields so map transitions can switch them on and off and resize and
     * dispose can reach them.
     */
    private KeyboardMovementSystem keyboardMovementSystem;
    private TouchpadMovementSystem touchpadMovementSystem;
    private GridMovementSystem gridMovementSystem;
    private ProjectileSystem projectileSystem;
    private RisingTextSystem risingTextSystem;
    private ExpiringSystem expiringSystem;
    private LazyExpiringSystem lazyExpiringSystem;
    private FadeOutDestroySystem fadeOutDestroySystem;
    private FadeInSystem fadeInSystem;
    private CooldownSystem cooldownSystem;
    private EffectAnimationSystem effectAnimationSystem;
    private CameraPositionSystem cameraPositionSystem;
    private UntargetSystem untargetSystem;
    private MapRenderSystem mapRenderSystem;
    private SpriteRenderSystem spriteRenderSystem;
    private EmoteRenderSystem emoteRenderSystem;
    private PvpFlagRenderSystem pvpFlagRenderSystem;
    private HudRenderSystem hudRenderSystem;
    private LightRenderSystem lightRenderSystem;
    private TransitionRenderSystem transitionRenderSystem;
    private EntityRemovalSystem entityRemovalSystem;

    /** party state for the local player */
    private ClientPartyService clientPartyService;

    /**
     * @return party details
     */
    public ClientPartyService getClientPartyService() {
        return clientPartyService;
    }

    /**
     * Builds the cameras, viewport and lookup maps, then adds systems; Ashley runs systems of
     * equal priority in the order they were added, so unless a system sets its own priority this
     * order is the per-frame order, input first and removal last.
     */
    public IngameEngine( MirageGame mirageGame ) {
        super();

        this.mirageGame = mirageGame;
        this.assetController = this.mirageGame.getAssetController();
        this.componentRetriever = this.mirageGame.getComponentRetriever();

        mapManager = new MapManager( this );
        scaledMapCamera = new OrthographicCamera();
        mapTextCamera = new OrthographicCamera();

        // For example, a total of 20 tiles gives a minimum world of 320 by 320 units;
        // cameraZoomPreferenceChanged repeats this sum when the preference changes.
        float zoomTiles = ClientConstants.CAMERA_TILES + this.mirageGame.getPreferencesService().getCameraZoomPreference().tiles;
        this.worldViewport = new ExtendViewport( zoomTiles * 16.0f, zoomTiles * 16.0f, this.scaledMapCamera );
        spriteBatch = new SpriteBatch();

        this.creatures = new ObjectMap<>();
        this.liquidSplats = new ObjectMap<>();
        this.bodies = new ObjectMap<>();
        this.groundEntities = new ObjectMap<>();

        // input based systems
        this.keyboardMovementSystem = new KeyboardMovementSystem( this.mirageGame, this );
        // Both movement input systems start idle, and nothing in this class turns them on.
        this.keyboardMovementSystem.setProcessing( false );
        addSystem( this.keyboardMovementSystem );

        this.touchpadMovementSystem = new TouchpadMovementSystem( this.mirageGame, this );
        this.touchpadMovementSystem.setProcessing( false );
        addSystem( this.touchpadMovementSystem );

        // non-render systems
        this.gridMovementSystem = new GridMovementSystem( this.mirageGame, this );
        // Simulation systems below run from the first frame, even before a map or player exists.
        addSystem( this.gridMovementSystem );

        this.projectileSystem = new ProjectileSystem( this, this.componentRetriever );
        addSystem( this.projectileSystem );

        this.risingTextSystem = new RisingTextSystem( this, this.componentRetriever );
        addSystem( this.risingTextSystem );

        this.expiringSystem = new ExpiringSystem( this, this.componentRetriever );
        addSystem( this.expiringSystem );

        this.lazyExpiringSystem = new LazyExpiringSystem( this, this.componentRetriever );
        addSystem(this.lazyExpiringSystem);

        this.fadeOutDestroySystem = new FadeOutDestroySystem( this, this.componentRetriever );
        addSystem( this.fadeOutDestroySystem );

        this.fadeInSystem = new FadeInSystem( this, this.componentRetriever );
        addSystem( this.fadeInSystem );

        this.cooldownSystem = new CooldownSystem( this.mirageGame );
        addSystem( this.cooldownSystem );

        this.effectAnimationSystem = new EffectAnimationSystem( this, this.componentRetriever );
        addSystem( this.effectAnimationSystem );

        this.cameraPositionSystem = new CameraPositionSystem( this, this.scaledMapCamera, this.componentRetriever );
        addSystem( this.cameraPositionSystem );

        this.untargetSystem = new UntargetSystem( this.mirageGame, this, this.componentRetriever, this.scaledMapCamera );
        addSystem( this.untargetSystem );

        // render systems
        this.mapRenderSystem = new MapRenderSystem( this.scaledMapCamera, this.spriteBatch );
        this.mapRenderSystem.setProcessing( false ); // enabled when player enters map
        addSystem( this.mapRenderSystem );

        this.spriteRenderSystem = new SpriteRenderSystem( this.scaledMapCamera, this.spriteBatch, this.componentRetriever );
        this.spriteRenderSystem.setDrawing( false ); // enabled when player enters map
        addSystem( this.spriteRenderSystem );

        this.emoteRenderSystem = new EmoteRenderSystem( this.scaledMapCamera, this.spriteBatch, this.componentRetriever, this.assetController );
        this.emoteRenderSystem.setDrawing( false ); // enabled when player enters map
        addSystem( this.emoteRenderSystem );

        this.pvpFlagRenderSystem = new PvpFlagRenderSystem( this.scaledMapCamera, this.spriteBatch, this.componentRetriever, this.assetController );
        this.pvpFlagRenderSystem.setDrawing( false ); // enabled when player enters map
        addSystem( this.pvpFlagRenderSystem );

        // The HUD is toggled through processing rather than drawing, so while off it does no work
        // at all.
        this.hudRenderSystem = new HudRenderSystem( this.scaledMapCamera, this.mirageGame, this );
        this.hudRenderSystem.setProcessing( false ); // enabled when player enters map
        addSystem( this.hudRenderSystem );

        // The light system is never switched off here, so it keeps running during transitions and
        // before the player enters.
        this.lightRenderSystem = new LightRenderSystem( this, this.spriteBatch, this.scaledMapCamera, this.mirageGame );
        // add before removal system
        addSystem( this.lightRenderSystem );

        this.transitionRenderSystem = new TransitionRenderSystem( this.scaledMapCamera, this, this.componentRetriever );
        addSystem( this.transitionRenderSystem );

        // Added last so it runs after every other system in the frame, including the light system
        // that must precede it.
        this.entityRemovalSystem = new EntityRemovalSystem( this );
        addSystem( this.entityRemovalSystem );

        // Created after the systems; setPlayerEntity later hands it the local player's id.
        this.clientPartyService = new ClientPartyService( this.mirageGame );
    }

    /**
     * Clamps long frames, clears the screen, runs all systems, then checks whether a pending map
     * load has finished.
     */
    @Override
    public void update( float deltaTime ) {

        // A stall of 0.25 s is replaced by 0.016 s (about one 60 fps frame), so movement does not
        // leap ahead; a delta of 0.099 s passes unchanged.
        if ( deltaTime >= 0.1f ) {

            // attempt to deal with possible framerate spikes - if we get them, just use average delta
            deltaTime = 0.016f;
            log.info( "Framerate spike detected and compensated for" );
        }

        // The clear must come before super.update, because render systems draw during that call.
        Gdx.graphics.getGL20().glClearColor( 0, 0, 0, 1 );
        Gdx.graphics.getGL20().glClear( GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT );

        // Refreshed every frame so the batch follows resizes and zoom changes to the camera.
        spriteBatch.setProjectionMatrix( scaledMapCamera.projection );

        super.update( deltaTime );

        // A true result from the manager leads to mapLoaded, which runs after this frame's systems
        // so the new map is first drawn next frame.
        if (mapManager.update()) {
            mapLoaded();
        }
    }

    public Entity getCreature( int creatureId ) {
        return this.creatures.get( creatureId );
    }

    /**
     * Registers a creature in the id map, the engine and the current map data, in that order, or
     * logs and does nothing.
     */
    public void addNewCreature( Entity creature, boolean justSpawnedIn ) {

        CreatureDataComponent creatureData = componentRetriever.CREATURE_DATA.get( creature );

        // The duplicate check comes first, so a known id never reaches addEntity a second time.
        if ( this.creatures.containsKey( creatureData.creatureId ) ) {
            log.error( "Tried to add a creature entity we already knew about" );
            return;
        }

        // creatures can only be added once a map is loaded
        if ( mapData == null ) {
            log.error( "No map loaded, can't add a creature to a null map..." );
            return;
        }

        this.creatures.put( creatureData.creatureId, creature );

        addEntity( creature );
        mapData.addCreature( creature );
    }

    /**
     * Forgets the creature at once, then either flags it for removal or lets it walk one tile in
     * the given direction and fade out.
     */
    public void removeCreature( int creatureId, Direction direction ) {

        Entity creature = this.creatures.get( creatureId );

        if ( creature == null ) {
            log.error( "Tried to remove a creature entity we didn't know about" );
            return;
        }

        // untarget creature player was targeting (if applicable)
        if ( playerEntity != null ) {

            // Relies on the player carrying the PlayerTargetComponent added in setPlayerEntity.
            PlayerTargetComponent target = componentRetriever.PLAYER_TARGET.get( playerEntity );

            // The target must be this very entity and also carry the same creature id before the
            // target is cleared.
            if ( target.getTarget() != null && target.getTarget().equals( creature ) ) {

                CreatureDataComponent targetCreatureData = componentRetriever.CREATURE_DATA.get( target.getTarget() );

                if ( targetCreatureData != null && targetCreatureData.creatureId == creatureId ) {
                    target.clearTarget();
                }
            }
        }

        // Lookups drop the creature immediately even when the entity stays in the engine to
        // animate its exit.
        this.creatures.remove( creatureId );
        this.mapData.removeCreature( creature );

        // Direction NONE means no exit walk: the RemovalComponent flags the entity straight away.
        if ( direction == Direction.NONE ) {
            creature.add( createComponent( RemovalComponent.class ) );
        }
        else {

            // An existing marker has its direction reset to NONE instead of being added again.
            if ( !componentRetriever.MOVING_MARKER.has( creature ) ) {
                creature.add( createComponent( MovingMarkerComponent.class ) );
            }
            else {
                componentRetriever.MOVING_MARKER.get( creature ).direction = Direction.NONE;
            }

            GridMovementComponent grid = componentRetriever.GRID_MOVEMENT.get( creature );

            // the exiting move starts where the pending move ends, or at the current tile if none is queued
            int fromX = 0;
            int fromY = 0;

            // Only the head of the queue is read; for example a queued move from (10,5) heading
            // EAST makes the exit move start at (11,5), while SOUTH from (10,5) starts it at
            // (10,4).
            if ( grid.movementQueue.size != 0 ) {

                GridMovementComponent.CreatureMove move = grid.movementQueue.peek();

                switch ( move.getDirection() ) {

                    case NONE:
                        fromX = move.getFromX();
                        fromY = move.getFromY();
                        break;
                    case NORTH:
                        fromX = move.getFromX();
                        fromY = move.getFromY() + 1;
                        break;
                    case EAST:
                        fromX = move.getFromX() + 1;
                        fromY = move.getFromY();
                        break;
                    case SOUTH:
                        fromX = move.getFromX();
                        fromY = move.getFromY() - 1;
                        break;
                    case WEST:
                        fromX = move.getFromX() - 1;
                        fromY = move.getFromY();
                        break;
                }
            }
            else {
                GridPositionComponent position = componentRetriever.GRID_POSITION.get( creature );
                fromX = position.x;
                fromY = position.y;
            }

            // The move comes from the game's shared object pool and is appended after any moves
            // already queued.
            GridMovementComponent.CreatureMove extraMove = this.mirageGame.getStuffPool().getInstance( GridMovementComponent.CreatureMove.class );
            extraMove.build( fromX, fromY, direction );
            grid.movementQueue.add( extraMove );

            // Nameplate and light components are removed so only the sprite remains while it
            // fades.
            creature.add( createComponent( FadeoutDestroyComponent.class ) );
            creature.remove( NameplateComponent.class );
            creature.remove( LightComponent.class );
            creature.remove( ActiveLightComponent.class );
        }

        // Only non-negative ids are taken out of the MAP chatroom list; negative ids skip this
        // step.
        if ( creatureId >= 0 ) {
            this.mirageGame.getIngameScreen().getChatGameTable().removePlayerFromChatroom( ChatChannel.MAP, creatureId );
        }
    }

    /**
     * Needs the player creature already added and mapData loaded, because setPlayerEntity and the
     * tile lookup below read both.
     */
    public void enterGame( int playerId, long currentRealmTime ) {

        setPlayerEntity( playerId );

        setCurrentRealmTime( currentRealmTime, false );
        // Must follow setPlayerEntity, which adds the ThePlayerComponent read here; calling
        // enterGame twice would add a second PingPongSystem.
        addSystem( this.pingPongSystem = new PingPongSystem( componentRetriever.THE_PLAYER.get( playerEntity ), this.mirageGame ) );

        GridPositionComponent playerPosition = componentRetriever.GRID_POSITION.get( playerEntity );

        // The safe flag of the player's current tile decides which safe state the screen shows.
        if ( mapData.getTileData( playerPosition.x, playerPosition.y ).safe ) {
            this.mirageGame.getIngameScreen().safe();
        }
        else {
            this.mirageGame.getIngameScreen().noLongerSafe();
        }

        recalculateActiveLightSources();

        // Buttons and key listening come back only when the fade-from-black transition finishes.
        TransitionComponent transition = createComponent( TransitionComponent.class );
        transition.load( TransitionType.FADE_FROM_BLACK, new Runnable() {
            @Override
            public void run() {
                mirageGame.getIngameScreen().getMainGameTable().enableButtons();
                mirageGame.getIngameScreen().getKeyPressProcessor().setListening( true );
            }
        } );
        playerEntity.add( transition );

        // Posted to run on a later frame rather than now, so drawing switches on after this call
        // returns.
        Gdx.app.postRunnable( new Runnable() {
            @Override
            public void run() {

                mapRenderSystem.setProcessing( true );
                spriteRenderSystem.setDrawing( true );
                emoteRenderSystem.setDrawing( true );
                pvpFlagRenderSystem.setDrawing( true );
                hudRenderSystem.setProcessing( true );
            }
        } );

        mirageGame.setScreen( mirageGame.getIngameScreen() );
    }

    /**
     * Throws NullPointerException when no creature has that id; the party service receives the id
     * before that check.
     */
    public void setPlayerEntity( int playerId ) {
        this.playerEntity = getCreature( playerId );
        this.clientPartyService.setPlayerId( playerId );

        if ( this.playerEntity == null ) {
            log.error( "Tried to complete a map transition callback but the player was null for some reason?" );
            throw new NullPointerException( "Unable to find creature when setting player entity" );
        }

        // remove the player from the map data
        this.getMapData().removeCreature( this.playerEntity );

        // The target indicator is its own entity, drawn with frame 1 of the targets sheet at 18 by
        // 18 and 75% alpha, and given to the player's PlayerTargetComponent.
        Entity currentTargetIndicator = createEntity();

        SpriteComponent drawComponent = createComponent( SpriteComponent.class );
        drawComponent.load( SpriteLayer.CURRENT_TARGET_INDICATOR, this.assetController.getTargetsSheet()[ 1 ], new Color( 1, 1, 1, 0.75f ), 18, 18 );
        currentTargetIndicator.add( drawComponent );

        currentTargetIndicator.add( createComponent( RenderPositionComponent.class ) );

        addEntity( currentTargetIndicator );

        PlayerTargetComponent target = mirageGame.getIngameEngine().createComponent(PlayerTargetComponent.class);
        target.load( currentTargetIndicator, mirageGame );

        // now configure the player entity
        this.playerEntity.add( createComponent( ThePlayerComponent.class ) );
        this.playerEntity.add( target );

        // fire mana change to update mana bar
        VitalsComponent vitals = componentRetriever.VITALS.get( playerEntity );
        mirageGame.getUiEventService().getInstance( PlayerManaChangedUIEvent.class ).build( vitals ).fire();

        // set nourishment bar
        this.mirageGame.getIngameScreen().setPlayerNourishment( vitals );

        // calculate hp color
        CreatureUtils.calculateHealthColor( playerEntity, mirageGame );

        StatsComponent stats = componentRetriever.STATS.get( playerEntity );
        mirageGame.getIngameScreen().setPlayerExperience( stats );

        // Both systems cache the player entity, so this must run again whenever the player entity
        // changes.
        this.cameraPositionSystem.setPlayerEntity( playerEntity );
        this.emoteRenderSystem.setPlayerEntity( playerEntity );
    }

    public Entity getPlayerEntity() {
        return this.playerEntity;
    }

    /**
     * Recomputes the minimum world size as in the constructor and reapplies it using the current
     * window size.
     */
    public void cameraZoomPreferenceChanged() {
        float zoomTiles = ClientConstants.CAMERA_TILES + this.mirageGame.getPreferencesService().getCameraZoomPreference().tiles;
        this.worldViewport.setMinWorldWidth( zoomTiles * 16.0f );
        this.worldViewport.setMinWorldHeight( zoomTiles * 16.0f );

        resize( Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );
    }

    /**
     * The viewport is updated with centering off, so the camera keeps its position and
     * cameraPositionSystem.evaluate then places it using the new size.
     */
    public void resize( int width, int height ) {
        this.worldViewport.update( width, height, false );
        this.mapTextCamera.setToOrtho( false, width, height );

        this.cameraPositionSystem.evaluate();

        // resize HudRenderSystem
        this.hudRenderSystem.resize( width, height );
        this.lightRenderSystem.resize( width, height );
    }

    /**
     * Blocks input, resets the main table and target, clears the MAP chatroom list, then starts a
     * fade to black whose end begins loading the new map.
     */
    public void transitionMaps( int mapId, final int newX, final int newY, final Direction direction, final MapTravelType type ) {

        ThePlayerComponent player = componentRetriever.THE_PLAYER.get( playerEntity );
        player.isAcceptingInput = false;

        if ( !mirageGame.getIngameScreen().getActiveTable().equals( mirageGame.getIngameScreen().getMainGameTable() ) ) {
            mirageGame.getIngameScreen().setActiveTable( mirageGame.getIngameScreen().getMainGameTable() );
        }

        mirageGame.getIngameScreen().setTarget( null );
        mirageGame.getIngameScreen().getMainGameTable().disableButtons();
        mirageGame.getIngameScreen().getKeyPressProcessor().setListening( false );

        // clear chatroom since we only show map people
        mirageGame.getIngameScreen().getChatGameTable().clearPlayersInChatroom( ChatChannel.MAP );

        // Given to the fade-to-black transition below as the runnable that runs once the screen is
        // black.
        Runnable endRunnable = new Runnable() {

            @Override
            public void run() {

                // inactivate systems to stop looping round non-important systems
                spriteRenderSystem.setDrawing( false );
                emoteRenderSystem.setDrawing( false );
                pvpFlagRenderSystem.setDrawing( false );
                hudRenderSystem.setProcessing( false );
                mapRenderSystem.setProcessing( false );

                // load the new map
                Runnable mapLoadedCallback = new Runnable() {

                    @Override
                    public void run() {

                        // The completion runnable sends the new tile and direction with a
                        // MapTransitionCompletedCallback action.
                        mirageGame.perform(
                            mirageGame.newAction( MapTransitionCompletedCallback.class ).build( newX, newY, direction ) );
                    }
                };

                // Passing true wipes every entity and lookup map and sets playerEntity to null, so
                // setPlayerEntity must run again before mapTransitionCompleted.
                setMap( mapId, mapLoadedCallback, true );
            }
        };

        TransitionComponent transition = createComponent( TransitionComponent.class );
        transition.load( TransitionType.FADE_TO_BLACK, endRunnable );
        playerEntity.add( transition );
    }

    /**
     * Reads playerEntity throughout, so the player must have been set again after the map wipe.
     */
    public void mapTransitionCompleted( int newX, int newY, Direction direction, MapTravelType type ) {

        // clear movement stacks and placeholders
        GridMovementComponent grid = componentRetriever.GRID_MOVEMENT.get( playerEntity );
        // Emptying the queue and zeroing moveTime drops any steps left from the old map.
        grid.movementQueue.clear();
        grid.moveTime = 0.0f;

        SpriteMovementAnimationComponent animation = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get( playerEntity );

        grid.direction = direction;
        animation.spriteDirection = direction;

        if ( !componentRetriever.MOVING_MARKER.has( playerEntity ) ) {
            playerEntity.add( createComponent( MovingMarkerComponent.class ) );
        }

        // update current render position
        RenderPositionComponent position = componentRetriever.RENDER_POSITION.get( playerEntity );

        // Puts the render position one tile back from the destination, opposite the direction of
        // travel; for example newX 10, newY 4 heading EAST gives render (144, 64) while the grid
        // tile is (10, 4), and NONE places the player on the tile facing south.
        switch ( grid.direction ) {

            case NONE:
                position.setX( newX * 16 );
                position.setY( newY * 16 );
                animation.spriteDirection = Direction.SOUTH;
                break;
            case NORTH:
                position.setX( newX * 16 );
                position.setY( newY * 16 - 16 ); // subtract 1 tile because we are at the destination - 1
                break;
            case EAST:
                position.setX( newX * 16 - 16 );
                position.setY( newY * 16 );
                break;
            case SOUTH:
                position.setX( newX * 16 );
                position.setY( newY * 16 + 16 );
                break;
            case WEST:
                position.setX( newX * 16 + 16 );
                position.setY( newY * 16 );
                break;
        }

        GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get( playerEntity );
        gridPosition.x = newX;
        gridPosition.y = newY;

        // Same safe-tile check as enterGame, applied to the new tile.
        if ( mapData.getTileData( gridPosition.x, gridPosition.y ).safe ) {
            mirageGame.getIngameScreen().safe();
        }
        else {
            mirageGame.getIngameScreen().noLongerSafe();
        }

        // A zero-delta update places the camera on the player before drawing resumes.
        cameraPositionSystem.update( 0 );
        recalculateActiveLightSources();

        spriteRenderSystem.setDrawing( true );
        emoteRenderSystem.setDrawing( true );
        pvpFlagRenderSystem.setDrawing( true );
        hudRenderSystem.setProcessing( true );
        // Unlike enterGame, drawing is switched on immediately rather than in a posted runnable.
        mapRenderSystem.setProcessing( true );

        TransitionComponent transitionComponent = createComponent( TransitionComponent.class );
        transitionComponent.load( TransitionType.FADE_FROM_BLACK, new Runnable() {
            @Override
            public void run() {
                // Input is only accepted again once the fade-from-black transition ends.
                componentRetriever.THE_PLAYER.get( playerEntity ).isAcceptingInput = true;
                mirageGame.getIngameScreen().getMainGameTable().enableButtons();
                mirageGame.getIngameScreen().getKeyPressProcessor().setListening( true );
            }
        } );
        playerEntity.add( transitionComponent );

        // remove dead component if there
        playerEntity.remove(PlayerDeadComponent.class);

        // The travel type only decides whether to add the warp poof animation.
        if ( type == MapTravelType.WARP ) {
            // add warp poof animation if warping
            CreatureUtils.addWarpPoof( playerEntity, this, this.assetController, this.componentRetriever );
        }
    }

    /**
     * When removeAllEntities is true, clears the engine and all four lookup maps and sets
     * playerEntity to null, then asks for garbage collection and hands the load to MapManager.
     */
    public void setMap( int mapId, Runnable onCompletion, boolean removeAllEntities ) {
        if ( removeAllEntities ) {

            // clean all entities
            removeAllEntities();

            playerEntity = null;
            creatures.clear();
            liquidSplats.clear();
            bodies.clear();
            groundEntities.clear();
        }

        System.gc();

        mapManager.loadMap( mapId, onCompletion );
    }

    /**
     * Runs from update once MapManager reports the load is finished; it is the only place mapData
     * is set.
     */
    private void mapLoaded() {
        this.mapData = mapManager.getCurrentMapData();
        mapRenderSystem.setMap( mapData.tiledMap );
        mirageGame.getIngameScreen().getMainGameTable().setMapType( mapData.mapType );
        mirageGame.getPlayerData().setMapType( mapData.mapType );

        ChatroomTable mapChatRoom = mirageGame.getIngameScreen().getChatGameTable().getChatroomView( ChatChannel.MAP );

        // For example a PVP map titles the list with MAP's name plus " PVP" in red; map types
        // without a case get the plain name in yellow.
        if ( mapChatRoom != null ) {

            Label chatRoomLabel = mapChatRoom.getChatroomPlayerList().getTitleLabel();

            switch ( mapData.mapType ) {

                case TOWN:
                    chatRoomLabel.setText( ChatChannel.MAP.name + " Town" );
                    chatRoomLabel.setColor( Color.GREEN );
                    break;
                case PVP:
                    chatRoomLabel.setText( ChatChannel.MAP.name + " PVP" );
                    chatRoomLabel.setColor( Color.RED );
                    break;
                case ARENA:
                    chatRoomLabel.setText( ChatChannel.MAP.name + " Arena" );
                    chatRoomLabel.setColor( Color.ORANGE );
                    break;
                default:
                    chatRoomLabel.setText( ChatChannel.MAP.name );
                    chatRoomLabel.setColor( Color.YELLOW );
                    break;
            }
        }

        lightRenderSystem.setMapEnvironmentType( this.mapData.mapEnvironmentType );
    }

    /**
     * Worked values: 19,800,000 ms is 5 h 30 min and gives light 0.5; 19 h 45 min gives 1 - 0.75 =
     * 0.25; 5 h 00 min gives max(0.04, 0) = 0.04; a value of a day or more gives hours above 19
     * and therefore night light.
     */
    public void setCurrentRealmTime( long val, boolean immediate ) {
        currentRealmTime = val;
        log.trace( "Current realm time: [{}]", val );

        long hours = TimeUnit.MILLISECONDS.toHours( val );
        // Minutes are counted after the whole hours are taken away, so they run from 0 to 59.
        long minutes = TimeUnit.MILLISECONDS.toMinutes( val - TimeUnit.HOURS.toMillis( hours ) );

        // full daylight from 6:00 to 19:00, fading in during the 5th hour and out during the 19th,
        // night light (0.04) otherwise

        if ( hours < 5 || hours > 19 ) {
            lightRenderSystem.setAmbientDayLight( 0.04f, 0.04f, 0.04f, 1f, immediate );
        }
        else if ( hours > 5 && hours < 19 ) {
            lightRenderSystem.setAmbientDayLight( 1f, 1f, 1f, 1f, immediate );
        }
        else if ( hours == 5 ) {
            float val2 = Math.max( 0.04f, minutes / 60f );
            lightRenderSystem.setAmbientDayLight( val2, val2, val2, 1f, immediate );
        }
        else if ( hours == 19 ) {
            float val2 = Math.max( 0.04f, 1 - minutes / 60f );
            lightRenderSystem.setAmbientDayLight( val2, val2, val2, 1f, immediate );
        }
    }

    /**
     * Asks the light system to recalculate its active environmental light sources.
     */
    public void recalculateActiveLightSources() {
        this.lightRenderSystem.triggerActiveEnvironmentalLightSourceRecalculation();
    }

    public MapData getMapData() {
        return this.mapData;
    }

    public OrthographicCamera getScaledMapCamera() {
        return this.scaledMapCamera;
    }

    /**
     * Removes entities before the map manager and render systems are disposed; the sprite batch is
     * disposed last because several render systems draw with it.
     */
    public void dispose() {

        removeAllEntities();

        this.mapManager.dispose();
        this.mapRenderSystem.dispose();
        this.hudRenderSystem.dispose();
        this.lightRenderSystem.dispose();
        this.transitionRenderSystem.dispose();

        this.spriteBatch.dispose();
    }

    /**
     * Add a body entity to the world. If a body already exists for the tile,
     * make it decay sooner then add the replacement
     * @param body the body entity to add
     */
    public void addBody( Entity body ) {

        if ( body == null ) {
            log.error( "Attempted to add a null body entity" );
            return;
        }

        // The new body joins the engine before the tile lookup, so it is added even when another
        // body holds the tile.
        addEntity( body );

        GridPositionComponent position = componentRetriever.GRID_POSITION.get( body );

        // A body at (3, 7) uses the key "3-7"; the old body must carry a LazyExpiringComponent,
        // whose zero time lets it expire soon.
        Entity previousBody = this.bodies.remove( position.x + "-" + position.y );

        if ( previousBody != null ) {

            // fast forward body decay
            LazyExpiringComponent lazyExpiring = componentRetriever.LAZY_EXPIRING.get( previousBody );
            lazyExpiring.timeToExpiry = 0;
        }

        this.bodies.put( position.x + "-" + position.y, body );
    }

    /**
     * Reuses the splat already tracked on the tile unless it is fading out or flagged for removal,
     * otherwise builds a new splat entity and tracks it on that tile.
     */
    public void addLiquidSplat( Liquid liquidType, int mapGridX2, int mapGridY2, float expiryScale ) {

        Entity liquidSplat = this.liquidSplats.get( mapGridX2 + "-" + mapGridY2 );
        // variation - less than 0.5 use variation 0 - 0.5 - 0.8 use variation 1 - 0.8 - 1.0 use variation 2
        int variation;
        double var = Math.random();

        // For example a draw of 0.5 picks variation 0, 0.65 picks 1 and 0.9 picks 2.
        if ( var <= 0.5 ) {
            variation = 0;
        }
        else if ( var <= 0.8 ) {
            variation = 1;
        }
        else {
            variation = 2;
        }

        // Reusing a live splat reloads its sprite and rotation and rebuilds its expiry, so
        // repeated hits keep one entity per tile.
        if ( liquidSplat != null && !componentRetriever.FADE_OUT_DESTROY.has( liquidSplat ) && !componentRetriever.REMOVAL.has( liquidSplat ) ) {

            SpriteComponent drawComponent = componentRetriever.SPRITE.get( liquidSplat );
            drawComponent.load( SpriteLayer.LIQUID, this.assetController.getLiquidSheet( liquidType )[ variation ], new Color( Color.WHITE ), 16, 16 );

            // now choose a rotation, each of 0, 90, 180 and 270 with roughly equal chance
            double rotateVar = Math.random();

            if ( rotateVar <= 0.25 ) {
                drawComponent.rotation = 0f;
            }
            else if ( rotateVar < 0.5 ) {
                drawComponent.rotation = 90f;
            }
            else if ( rotateVar < 0.75 ) {
                drawComponent.rotation = 180f;
            }
            else {
                drawComponent.rotation = 270f;
            }

            componentRetriever.LAZY_EXPIRING.get( liquidSplat ).build( expiryScale, true, LazyExpiringComponent.LazyExpirationType.LIQUID_SPLAT );
        }
        else {

            // Render position is in world units, 16 per tile, so tile (3, 7) renders at (48, 112).
            RenderPositionComponent position = createComponent( RenderPositionComponent.class );
            position.build( mapGridX2 * 16, mapGridY2 * 16 );

            GridPositionComponent gridPosition = createComponent( GridPositionComponent.class );
            gridPosition.load( mapGridX2, mapGridY2 );

            SpriteComponent drawComponent = createComponent( SpriteComponent.class );
            drawComponent.load( SpriteLayer.LIQUID, this.assetController.getLiquidSheet( liquidType )[ variation ], new Color( Color.WHITE ), 16, 16 );

            LazyExpiringComponent lazyExpiring = createComponent( LazyExpiringComponent.class );
            lazyExpiring.build( expiryScale, true, LazyExpiringComponent.LazyExpirationType.LIQUID_SPLAT );

            // now choose a rotation, each of 0, 90, 180 and 270 with roughly equal chance
            double rotateVar = Math.random();

            if ( rotateVar <= 0.25 ) {
                drawComponent.rotation = 0f;
            }
            else if ( rotateVar < 0.5 ) {
                drawComponent.rotation = 90f;
            }
            else if ( rotateVar < 0.75 ) {
                drawComponent.rotation = 180f;
            }
            else {
                drawComponent.rotation = 270f;
            }

            Entity projectileEntity = createEntity();
            projectileEntity.add( position );
            projectileEntity.add( drawComponent );
            projectileEntity.add( lazyExpiring );
            projectileEntity.add( gridPosition );

            addEntity( projectileEntity );
            // Overwrites any entry for the tile, including a fading splat, which then stays in the
            // engine without a lookup entry.
            this.liquidSplats.put( mapGridX2 + "-" + mapGridY2, projectileEntity );
        }
    }

    /**
     * Only forgets the lookup entry; the entity itself stays in the engine.
     */
    public void removeLiquidSplatReference( int mapGridX, int mapGridY) {
        Entity liquidSplat = this.liquidSplats.remove( mapGridX + "-" + mapGridY );

        if ( liquidSplat == null ) {
            log.error( "Attempted to remove a liquid splat reference that didn't exist" );
            return;
        }
    }

    /**
     * Drops the tile's entry only when its uuid matches, so a late call for an older body leaves a
     * newer body at the same tile tracked.
     */
    public void removeBodyReference( int mapGridX, int mapGridY, UniqueIdComponent uniqueId ) {

        Entity body = this.bodies.get( mapGridX + "-" + mapGridY );

        if ( body == null ) {
            return;
        }

        UniqueIdComponent compareUniqueId = componentRetriever.UNIQUE_ID.get( body );

        if ( compareUniqueId.uuid != uniqueId.uuid ) {
            return;
        }

        this.bodies.remove( mapGridX + "-" + mapGridY );
    }

    /**
     * Like removeLiquidSplatReference, this only forgets the lookup entry and leaves the entity in
     * the engine.
     */
    public void removeGroundEntityReference( int uniqueId ) {

        Entity groundEntity = this.groundEntities.remove( uniqueId );

        if ( groundEntity == null ) {
            log.error( "Attempted to remove a ground entity that didn't exist" );
            return;
        }
    }

    /**
     * Add an entity to ground entity references and the entity to the engine
     * @param groundEntity the ground entity to add
     */
    public void addGroundEntity( Entity groundEntity ) {

        UniqueIdComponent groundItemComponent = componentRetriever.UNIQUE_ID.get( groundEntity );

        // A uuid already tracked is rejected before addEntity, so the engine never receives the
        // same ground entity twice through this method.
        if ( this.groundEntities.containsKey( groundItemComponent.uuid ) ) {
            log.error( "Tried to add a ground entity we already knew about" );
            return;
        }

        this.groundEntities.put( groundItemComponent.uuid, groundEntity );
        addEntity( groundEntity );
    }

    /**
     * Returns null when no ground entity has this uuid.
     */
    public Entity getGroundEntity( int uuid ) {
        return this.groundEntities.get( uuid );
    }
}
