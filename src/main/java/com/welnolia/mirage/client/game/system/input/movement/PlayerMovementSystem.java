/*
 * Shared base for player movement systems. It iterates over living player entities that have grid
 * position, grid movement and sprite animation components, and subclasses decide which direction
 * to try on each tick. handlePlayerMovementInput computes the target cell and checks map bounds,
 * neighbouring map ids and tile rules: safe zones for PvP-flagged players, level gates, blocking,
 * warps and occupied tiles. Each attempt ends in one of three ways: it is refused (only the sprite
 * turns), a push request is sent, or a MoveCall is sent and the grid position is updated locally.
 * The timeTryingToMove field persists across ticks.
 */
package com.welnolia.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.game.component.poolable.PlayerDeadComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.world.MapData;
import com.welnolia.mirage.client.game.world.TileData;
import com.welnolia.mirage.client.network.event.outgoing.impl.MoveCall;
import com.welnolia.mirage.client.network.event.outgoing.impl.PushPlayerCall;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.MapType;

public abstract class PlayerMovementSystem extends IteratingSystem {

    protected GameController gameController;
    protected IngameEngine engine;
    protected ComponentRetriever componentRetriever;

    /**
     * Seconds spent pushing against an occupied tile. It carries over between ticks, and once it
     * reaches 2 a push request is sent. Most other outcomes reset it to 0.
     */
    private float timeTryingToMove;

    public PlayerMovementSystem(GameController gameController, IngameEngine engine) {
        // Entities carrying PlayerDeadComponent are excluded, so dead players are never processed.
        super(Family.all(GridPositionComponent.class,
                GridMovementComponent.class,
                SpriteMovementAnimationComponent.class,
                ThePlayerComponent.class)
                .exclude(PlayerDeadComponent.class).get());
        this.gameController = gameController;
        this.engine = engine;
        componentRetriever = gameController.getComponentRetriever();
        timeTryingToMove = 0;
    }

    protected void handlePlayerMovementInput(MapData mapData, Entity playerEntity, Direction direction, GridPositionComponent gridPosition, GridMovementComponent movement, SpriteMovementAnimationComponent sprite, float deltaTime) {

        // Added before the outcome is known. It stays accumulated only when the step is refused
        // for an occupied tile below the threshold, or when the direction is NONE.
        timeTryingToMove += deltaTime;
        int requestedX, requestedY;
        // North increases y. Example: from (5,5), NORTH requests (5,6) and WEST requests (4,5).
        switch (direction) {
            case NORTH:
                requestedX = gridPosition.x;
                requestedY = gridPosition.y + 1;
                break;
            case EAST:
                requestedX = gridPosition.x + 1;
                requestedY = gridPosition.y;
                break;
            case SOUTH:
                requestedX = gridPosition.x;
                requestedY = gridPosition.y - 1;
                break;
            case WEST:
                requestedX = gridPosition.x - 1;
                requestedY = gridPosition.y;
                break;
            default:
                return;
        }

        // -1 means no neighbouring map was chosen. Example: with width 20, moving EAST from x=19
        // requests x=20, which is greater than 19, so eastMapId is used.
        int newMapId = -1;
        if (requestedX < 0 || requestedX > mapData.width - 1  ||
                requestedY < 0 || requestedY > mapData.height - 1) {
            switch (direction) {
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


        boolean warping;
        // When getTileData gives null, the step goes ahead only if a neighbour map id other than
        // -1 was picked above.
        TileData fromTile = mapData.getTileData(gridPosition.x, gridPosition.y);
        TileData requestedTile = mapData.getTileData(requestedX, requestedY);
        if (requestedTile != null) {
            // The checks run in order. The PvP safe-tile rule comes before the level gate,
            // blocking, warp and occupancy checks. Every refusal turns the sprite to face the
            // direction without moving.
            if (requestedTile.safe && componentRetriever.PVP_FLAG.has(playerEntity)) {
                timeTryingToMove = 0;
                sprite.spriteDirection = direction;
                return;
            } else if (requestedTile.levelRequirement > 0 && requestedTile.levelRequirement > componentRetriever.STATS.get(playerEntity).level) {
                timeTryingToMove = 0;
                sprite.spriteDirection = direction;
                IngameScreen ingameScreen = gameController.getIngameScreen();
                // Example: with levelRequirement 10 and player level 7, the notification reads
                // "You require level 10 to pass!".
                ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Level Gate", "You require level " + (int) requestedTile.levelRequirement + " to pass!", ingameScreen.getAndroidGameTable()));
                return;
            } else if (requestedTile.blocked) {
                timeTryingToMove = 0;
                sprite.spriteDirection = direction;
                return;
            } else if (requestedTile.isWarp()) {
                // Input is disabled, and warping=true skips the local movement animation below.
                // The MoveCall is still sent and the position is still updated.
                warping = true;
                componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;
            } else if (requestedTile.isOccupied() && mapData.mapType != MapType.TOWN && !requestedTile.safe && !fromTile.safe) {
                sprite.spriteDirection = direction;
                if (timeTryingToMove >= 2) {
                    timeTryingToMove = 0;
                    gameController.getConnection().getCall(PushPlayerCall.class).load(gridPosition.x, gridPosition.y, direction).send();
                }
                return;
            } else {
                warping = false;
            }
        } else if (newMapId != -1) {
            warping = false;
            componentRetriever.THE_PLAYER.get(playerEntity).isAcceptingInput = false;

        } else {
            timeTryingToMove = 0;
            return;
        }

        // Safe-zone enter and leave notifications fire only when the safety flag changes between
        // the two tiles.
        if (requestedTile != null) {
            if (!fromTile.safe && requestedTile.safe) {
                gameController.getIngameScreen().safe();
            } else if (fromTile.safe && !requestedTile.safe) {
                gameController.getIngameScreen().noLongerSafe();
            }
        }

        // The MoveCall carries the position before the move together with the direction. The local
        // grid position is updated only after it is sent.
        gameController.getConnection().getCall(MoveCall.class).load(gridPosition.x, gridPosition.y, direction).send();
        timeTryingToMove = 0;
        gridPosition.x = requestedX;
        gridPosition.y = requestedY;

        // Setting movement.direction blocks further steps in the subclasses until it is NONE
        // again. MovingMarkerComponent is added at most once.
        if (!warping) {
            movement.direction = direction;
            sprite.spriteDirection = movement.direction;
            if (!componentRetriever.MOVING_MARKER.has(playerEntity)) {
                MovingMarkerComponent movingMarkerComp = engine.createComponent(MovingMarkerComponent.class);
                playerEntity.add(movingMarkerComp);
            }
        }
    }

    /**
     * Hook called per entity by subclasses. It must collect a direction and call
     * handlePlayerMovementInput.
     */
    public abstract void checkPlayerMovementInput(Entity playerEntity, float deltaTime);

}
