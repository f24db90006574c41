/*
 * Holds the movement rules shared by the keyboard and touchpad systems, which run each frame over
 * the player entity and pass in a requested direction. handlePlayerMovementInput may swap the
 * direction while the player is intoxicated and then works out the target tile. It then either
 * stops, only turns the player, asks for a push, or sends a move request and updates the position
 * and movement components locally. Turning goes through handleDirectionChange, which throttles
 * changes and sends the new facing over the connection. Time spent trying to move is kept across
 * frames so that pushing happens only after a held attempt.
 */
package uk.co.solrotix.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.game.system.engine.GridMovementSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.PlayerDeadComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerFaceDirectionRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerMoveRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerPushRequest;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.world.MapData;
import uk.co.solrotix.mirage.shared.world.TileData;

public abstract class PlayerMovementSystem extends IteratingSystem {

    private static final Logger log = LoggerFactory.getLogger(PlayerMovementSystem.class);

    protected MirageGame mirageGame;
    protected IngameEngine engine;
    protected ComponentRetriever componentRetriever;

    /**
     * Seconds spent attempting to move. It is reset on most outcomes but not when an occupant
     * blocks a move outside towns, which is how the two-second push delay builds up.
     */
    private float timeTryingToMove;
    /**
     * Wall-clock time of the last accepted turn, used to drop turns that come within 100 ms. It is
     * set at construction, so turns in the first 100 ms are dropped too.
     */
    private long timeLastChangedDirection;

    private final Random drunkRandom;

    public PlayerMovementSystem(MirageGame mirageGame, IngameEngine engine) {
        // Only entities that have a grid position, grid movement, sprite animation and the player
        // component, and that lack the dead marker, are processed.
        super(Family.all(GridPositionComponent.class, GridMovementComponent.class,
                SpriteMovementAnimationComponent.class, ThePlayerComponent.class)
                .exclude(PlayerDeadComponent.class).get()
        );

        this.mirageGame = mirageGame;
        this.engine = engine;
        this.componentRetriever = mirageGame.getComponentRetriever();
        this.timeTryingToMove = 0f;
        this.timeLastChangedDirection = System.currentTimeMillis();
        this.drunkRandom = new Random();
    }

    protected void handlePlayerMovementInput(MapData mapData, Entity playerEntity, Direction direction, GridPositionComponent position,
                                             GridMovementComponent movement, SpriteMovementAnimationComponent movementAnimation,
                                             float deltaTime) {
        timeTryingToMove += deltaTime;

        float intoxication = mirageGame.getPlayerData().getIntoxication();
        // nextFloat falls in [0, 1), so the chance of a random direction equals the intoxication
        // level. For example, 0.25 rerolls about one call in four, and 1 or more rerolls every
        // call. The random pick comes from four direction ids and may equal the requested one.
        if(intoxication > 0f){
            if(drunkRandom.nextFloat() <= intoxication){
                Direction drunkDirection = Direction.forId(drunkRandom.nextInt(4));
                if(drunkDirection != direction){
                    direction = drunkDirection;
                }
            }
        }

        int newX = 0;
        int newY = 0;
        boolean instantMovement = true;

        // North is +y and south is -y on the grid. Any other direction returns here after the time
        // counter has already grown.
        switch(direction){
            case NORTH:
                newX = position.x;
                newY = position.y + 1;
                break;
            case EAST:
                newX = position.x + 1;
                newY = position.y;
                break;
            case SOUTH:
                newX = position.x;
                newY = position.y - 1;
                break;
            case WEST:
                newX = position.x - 1;
                newY = position.y;
                break;
            default:
                // probably shouldn't attempt any movement if there is no direction
                return;
        }

        int newMapId = -1;
        // A target outside 0..width-1 or 0..height-1 crosses the map edge, so the neighbouring map
        // id for that direction is taken.
        if(newX < 0 || newX > mapData.width - 1 || newY < 0 || newY > mapData.height -1){
            switch(direction){
                case NORTH:
                    newMapId = mapData.northMapId;
                    break;
                case EAST:
                    newMapId = mapData.eastMapId;
                    break;
                case SOUTH:
                    newMapId = mapData.southMapId;
                    break;
                case WEST:
                    newMapId = mapData.westMapId;
                    break;
            }
        }

        TileData currentTileData = mapData.getTileData(position.x, position.y);
        TileData newTileData = mapData.getTileData(newX, newY);

        // With no tile data, the step goes ahead only as a crossing into a neighbouring map, and
        // the player's input is switched off.
        if(newTileData == null){
            // map warp off the edge of this world
            if(newMapId == -1){
                // it's not a map warp and definitely not allowed to be moving if the tile is missing. stop here.
                timeTryingToMove = 0f;
                return;
            }

            componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;
        } else {
            if(newTileData.safe && componentRetriever.PVP_FLAG.has(playerEntity)) {
                // players with the pvp flag on can't enter a safe tile, only turn to face it.
                handleDirectionChange(playerEntity, direction, movementAnimation);
                timeTryingToMove = 0f;
                return;
            }

            // A requirement of 0 means no gate. For example, a requirement of 10 stops a level 9
            // player, turns them, and shows a notification that leads back to the main game table.
            if(newTileData.levelRequirement > 0 && newTileData.levelRequirement > componentRetriever.STATS.get(playerEntity).level){
                // moving onto a tile with a level requirement higher than the player level.
                // only turn to face the tile instead of moving onto it.
                handleDirectionChange(playerEntity, direction, movementAnimation);
                timeTryingToMove = 0f;

                // let the player know they must get stronger.
                IngameScreen ingameScreen = mirageGame.getIngameScreen();
                ingameScreen.setActiveTable(
                        ingameScreen.getAndroidNotificationTable().load(
                                "Level Gate",
                                "You require level " + (int)newTileData.levelRequirement + " to pass!",
                                ingameScreen.getMainGameTable()
                        )
                );
                return;
            }

            // Blocked tiles only turn the player and reset the counter.
            if(newTileData.blocked){
                handleDirectionChange(playerEntity, direction, movementAnimation);
                timeTryingToMove = 0f;
                return;
            }

            // Warp tiles switch off input and skip the local movement components. The move request
            // is still sent and the position still changes, but no movement direction or moving
            // marker is set.
            if(newTileData.isWarp()){
                timeTryingToMove = 0f;
                componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;
                instantMovement = false;
            } else if(newTileData.isOccupied()){
                // In towns, or when either tile is safe, an occupied tile may be entered. The
                // exception is a town tile held by an NPC when neither tile is safe.
                if(mapData.mapType == MapType.TOWN || newTileData.safe || currentTileData.safe){
                    if(mapData.mapType == MapType.TOWN && (newTileData.isOccupiedByNpc() && !newTileData.safe && !currentTileData.safe)){
                        handleDirectionChange(playerEntity, direction, movementAnimation);
                        timeTryingToMove = 0f;
                        return;
                    }
                } else {
                    // outside towns and safe tiles, push an occupying player after trying for a while
                    if(timeTryingToMove >= 2.0f && newTileData.isOccupiedByPlayer()){
                        timeTryingToMove = 0f;
                        mirageGame.perform(mirageGame.newAction(PlayerPushRequest.class).build(position.x, position.y, direction));
                        return;
                    } else {
                        // block movement
                        handleDirectionChange(playerEntity, direction, movementAnimation);
                        return;
                    }
                }
            }
        }

        // moving in the given direction.
        mirageGame.perform(mirageGame.newAction(PlayerMoveRequest.class).build(position.x, position.y, direction));

        EmoteComponent emote = componentRetriever.EMOTE.get(playerEntity);
        // Moving cancels any active emote by requesting Emote.NONE.
        if(emote != null && emote.emoteType != Emote.NONE){
            mirageGame.perform(mirageGame.newAction(PlayerEmoteRequest.class).build(Emote.NONE));
        }

        timeTryingToMove = 0f;
        position.x = newX;
        position.y = newY;

        // Setting movement.direction also makes both input systems skip new steps until it returns
        // to NONE.
        if(instantMovement) {
            movement.direction = direction;
            movementAnimation.spriteDirection = movement.direction;

            // mark the player as moving
            if(!componentRetriever.MOVING_MARKER.has(playerEntity)){
                playerEntity.add(engine.createComponent(MovingMarkerComponent.class));
            }
        }

        // newTileData is null on a map-edge crossing, so the safe-zone screen state changes only
        // for moves within the map.
        if(newTileData != null){
            if(!currentTileData.safe && newTileData.safe) {
                mirageGame.getIngameScreen().safe();
            } else if(currentTileData.safe && !newTileData.safe){
                mirageGame.getIngameScreen().noLongerSafe();
            }
        }

        // Reached on every move or map crossing that passed the checks above, since the player's
        // tile has changed.
        engine.recalculateActiveLightSources();
    }

    /**
     * Turns the player to face a direction without moving. A turn to the current sprite direction
     * returns at once.
     */
    public void handleDirectionChange(Entity playerEntity, Direction direction, SpriteMovementAnimationComponent movementAnimation){
        if(direction == movementAnimation.spriteDirection){
            // not actually changing direction
            return;
        }

        // too soon since the last direction change.
        if(System.currentTimeMillis() - timeLastChangedDirection <= 100){
            return;
        }

        timeLastChangedDirection = System.currentTimeMillis();

        ComponentRetriever componentRetriever = mirageGame.getComponentRetriever();

        // currently moving: update the direction of the movement
        if(componentRetriever.MOVING_MARKER.has(playerEntity)) {
            MovingMarkerComponent component = componentRetriever.MOVING_MARKER.get(playerEntity);
            component.direction = direction;
        } else {
            // flip the sprite immediately
            GridMovementSystem.handleAnimation(
                    componentRetriever.GRID_MOVEMENT.get(playerEntity),
                    componentRetriever.SPRITE.get(playerEntity),
                    componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity),
                    direction
            );
        }

        // send packet to server to let other's know we are facing this direction.
        Connection connection = mirageGame.getConnection();
        connection.perform(connection.newAction(PlayerFaceDirectionRequest.class).build(direction));
    }

    /**
     * Each input system reads its own input source here and calls handlePlayerMovementInput for
     * the entity.
     */
    public abstract void checkPlayerMovementInput(Entity playerEntity, float deltaTime);
}
