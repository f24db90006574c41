/*
 * Moves entities one tile at a time: those with a tile position, movement, directional sprite and
 * trigger component, excluding sentinels. The class is abstract, so the per-entity processing
 * comes from subclasses. moveEntity may swap the requested direction for a random one when the
 * player is intoxicated, then checks the target tile against bounds, missing tiles, exhaustion,
 * PvP near safe zones, blocked tiles, level gates and occupants. A refused move usually only turns
 * the entity through setFacing. An accepted one sends a move request and then calls applyMove.
 * moveTimer carries over between calls, so holding against an occupant builds up time until a push
 * is sent.
 */
package game.movement;

import app.movement.MovementSystem;

import app.combat2.MessageDialog;
import app.ClientGame;
import ecs.GameEngine;
import app.ecs.WorldEntityManager;
import app.grid.AlignmentComponent;
import app.grid.LevelGateComponent;
import app.grid.SentinelComponent;
import app.grid.TilePosition;
import app.grid.TriggerComponent;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.Direction;
import app.item.type.IconType;
import actions.dispatch.ServerConnection;
import allabex.ComponentMapperRegistry;
import BrabeRen.SpriteAnimation;
import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;
import BrabeRen.StateComponent2;
import game.map.Tile;
import game.map.TileGrid;
import app.network.requests.PlayerMoveRequest;
import dortaRix.InteractionRequest;
import dortaRix.PlayerFaceDirectionRequest;
import dortaRix.PlayerPushRequest;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import java.util.Random;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public abstract class GridMovementSystem extends IteratingSystem {
    protected ClientGame game;

    protected GameEngine world;
    protected ComponentMapperRegistry mappers;

    /**
     * Frame delta accumulated by moveEntity. Most outcomes reset it; the push check needs it to
     * reach 2.
     */
    protected float moveTimer;

    public GridMovementSystem(ClientGame game, GameEngine w) {
        super(
                Family.all(
                        TilePosition.class,
                        MovementComponent.class,
                        DirectionalSprite.class,
                        TriggerComponent.class
                ).exclude(SentinelComponent.class)
                        .get());

        this.game = game;
        this.world = w;

        this.mappers = game.getMappers();

        moveTimer = 0;
        // Starting at the current time makes setFacing ignore turns during the first 100 ms after
        // construction.
        lastMoveTime = System.currentTimeMillis();
        random = new Random();
    }
    /**
     * Millisecond time of the last facing change. Only setFacing updates it, and it uses it to
     * throttle turning.
     */
    private long lastMoveTime;

    private final Random random;

    protected void moveEntity(TileGrid grid, Entity entity, Direction direction, TilePosition position, MovementComponent move, DirectionalSprite directionalSprite, float delta) {
        moveTimer += delta;
        int newTileX;
        int newTileY;

        Direction actualDirection = direction;

        // With some chance the entity stumbles into a random direction
        float stumbleChance = game.getPlayerData().getIntoxication();
        // The player's intoxication acts as a probability. At 0.25, about one call in four picks a
        // random direction from codes 0 to 3, which may match the requested one.
        if (stumbleChance > 0 && random.nextFloat() <= stumbleChance) {
            Direction randomDirection = Direction.fromCode(random.nextInt(4));
            actualDirection = (randomDirection == direction) ? direction : randomDirection;
        }

        switch (actualDirection) {
            // Y grows northward: NORTH adds one to tileY and SOUTH subtracts one.
            case NORTH:
                newTileX = position.tileX;
                newTileY = position.tileY + 1;
                break;
            case SOUTH:
                newTileX = position.tileX;
                newTileY = position.tileY - 1;
                break;
            case EAST:
                newTileX = position.tileX + 1;
                newTileY = position.tileY;
                break;
            case WEST:
                newTileX = position.tileX - 1;
                newTileY = position.tileY;
                break;
            // Leaves moveTimer unchanged, unlike the later refusals.
            default:
                return;
        }

        // Valid tiles run from 0 to width-1 and 0 to height-1. On a 10-wide grid, moving EAST from
        // tileX 9 gives 10, which is refused without turning or resetting the timer.
        if (newTileX < 0 || newTileX > grid.width - 1 ||
                newTileY < 0 || newTileY > grid.height - 1) {
            return;
        }

        Tile currentTile = grid.getTile(position.tileX, position.tileY);
        Tile targetTile = grid.getTile(newTileX, newTileY);

        if (currentTile == null || targetTile == null) {
            moveTimer = 0;
            return;
        }

        WorldEntityManager entityManager = world.getWorldEntityManager();

        // An exhausted player cannot take stairs or enter a portal. The entity turns and the
        // secondary event of the key router table is hidden.
        if (game.getPlayerData().isExhausted()
                && (targetTile.isStairs()
                || entityManager.hasComponentAt(newTileX, newTileY, mappers.portalMapper))) {
            setFacing(entity, actualDirection, directionalSprite);
            moveTimer = 0.0f;
            game.getGameScreen()
                    .getTable(KeyEventRouter.class)
                    .getSecondaryEvent()
                    .hide();
            return;
        }

        // During PvP combat the player cannot step onto a town or safe tile, but can still turn
        // toward it.
        if (targetTile.isTownOrSafe() && game.getPlayerData().isInPvpCombat()) {
            setFacing(entity, actualDirection, directionalSprite);
            moveTimer = 0.0f;
            return;
        }

        if (targetTile.isBlocked()) {
            setFacing(entity, actualDirection, directionalSprite);
            moveTimer = 0;
            return;
        }

        // Stays true when only the position changes, without updating state and facing
        boolean pushedObject = true;


        // Stairs and portals keep pushedObject true, so applyMove moves the position but skips the
        // state, facing and visibility updates. Clearing repeatable on the trigger applies to both
        // cases.
        if (targetTile.isStairs()) {
            moveTimer = 0;
            mappers.triggerMapper.get(entity).repeatable = false;
        } else {
            if (entityManager.hasComponentAt(newTileX, newTileY, mappers.portalMapper)) {
                moveTimer = 0;
                mappers.triggerMapper.get(entity).repeatable = false;
            } else {
                if (entityManager.hasComponentAt(newTileX, newTileY, mappers.levelGateMapper)) {
                    // The gate entity's required level is compared with the mover's stats level. A
                    // gate needing 10 stops a level 8 mover and shows "You require level 10 to
                    // pass!" with the gate's name. A level 10 mover passes.
                    if (mappers.levelGateMapper.get(entityManager.getEntityAt(newTileX, newTileY)).getLevelRequired() > mappers.statsComponent2Mapper.get(entity).level) {
                        Entity sent = entityManager.getEntityAt(newTileX, newTileY);
                        LevelGateComponent sentinelGate = mappers.levelGateMapper.get(sent);
                        setFacing(entity, actualDirection, directionalSprite);
                        moveTimer = 0;
                        GameScreen screen = game.getGameScreen();
                        screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(sentinelGate.getName(),
                                "You require level " + sentinelGate.getLevelRequired() + " to pass!",
                                screen.getTable(KeyEventRouter.class)));
                        return;
                    }
                }

                // Handles an occupant on the target tile. If either tile is town or safe, a
                // non-blocker occupant stops the move, and a tile holding only blockers lets it
                // through.
                if (world.getMapManager().getCamera().hasAnyAt(newTileX, newTileY)) {
                    if (currentTile.isTownOrSafe() || targetTile.isTownOrSafe()) {
                        if (world.getMapManager().getCamera().hasNonBlockerAt(newTileX, newTileY)) {
                            setFacing(entity, actualDirection, directionalSprite);
                            moveTimer = 0;
                            return;
                        }
                    } else {
                        // Away from safe tiles, the move never happens while the tile is occupied.
                        // A blocker gets a push request once moveTimer reaches 2. Otherwise the
                        // entity only turns, and the timer keeps growing across calls.
                        if (moveTimer >= 2 && world.getMapManager().getCamera().hasBlockerAt(newTileX, newTileY)) {
                            game.navigateTo(game.getService(PlayerPushRequest.class).setPosition(position.tileX, position.tileY, actualDirection));
                            moveTimer = 0;
                            return;
                        } else {
                            setFacing(entity, actualDirection, directionalSprite);
                            return;
                        }
                    }
                }
                pushedObject = false;
            }
        }

        // The request carries the old coordinates plus the direction, so it has to be built before
        // applyMove overwrites the position.
        game.navigateTo(game.getService(PlayerMoveRequest.class).setPosition(position.tileX, position.tileY, actualDirection));

        AlignmentComponent alignmentComponent = mappers.alignmentMapper.get(entity);
        // Moving clears any alignment icon other than NONE by sending an interaction request that
        // sets it to NONE.
        if (alignmentComponent != null && alignmentComponent.alignment != IconType.NONE) {
            game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        }

        moveTimer = 0;
        applyMove(entity, position, move, directionalSprite, newTileX, newTileY, pushedObject, actualDirection);
    }

    public void setFacing(Entity entity, Direction to, DirectionalSprite directionalSprite) {
        // Turns are skipped if the entity already faces that way, or if under 100 ms have passed
        // since the last turn. For example, a turn at 1000 ms blocks another until after 1100 ms.
        if (to == directionalSprite.facing || System.currentTimeMillis() - lastMoveTime <= 100) {
            return;
        }

        lastMoveTime = System.currentTimeMillis();
        ComponentMapperRegistry mapperRegistry = game.getMappers();
        // Entities with a state component get the new direction written into it. Others have their
        // animation updated directly from the movement, frame and sprite components.
        if (mapperRegistry.stateMapper.has(entity)) {
            mapperRegistry.StateComponent2Mapper.get(entity).state = to;
        } else {
            MovementSystem.updateAnimation(
                    mapperRegistry.movementMapper.get(entity),
                    mapperRegistry.spriteFramesMapper.get(entity),
                    mapperRegistry.directionalSpriteMapper.get(entity), to
            );
        }

        // Every turn that passes the throttle is reported to the server.
        ServerConnection connection = game.getConnection();
        connection.sendAction(connection.getService(PlayerFaceDirectionRequest.class).setDirection(to));
    }

    public void applyMove(Entity entity, TilePosition position, MovementComponent move, DirectionalSprite directionalSprite, int newTileX, int newTileY, boolean pushedObject, Direction direction) {
        position.tileX = newTileX;
        position.tileY = newTileY;
        // pushedObject is true for stairs and portals. In that case only the tile coordinates
        // change here.
        if (!pushedObject) {
            move.state = direction;
            directionalSprite.facing = direction;
            // The speed scale is read from the rotation of the matching tile in the player's
            // binary map at the new position.
            move.speedScale = game.getPlayerData().getBinaryMap().getTile(position.tileX, position.tileY).getRotation();

            // Adds a StateComponent2 after a normal step if the entity lacks one. After that,
            // setFacing writes directions into the state rather than the animation.
            if (!mappers.stateMapper.has(entity)) {
                entity.add(world.createComponent(StateComponent2.class));
            }

            world.updatePlayerState();
            world.getMapManager().getMapLoader().updateVisibility(position.tileX, position.tileY);

            // If the entity already on the new tile has both a vitals modifier and an animation,
            // its sprite is flipped on the X axis.
            Entity targetEntity = world.getWorldEntityManager().getEntityAt(position.tileX, position.tileY);

            if (targetEntity != null) {
                if (mappers.vitalsModifierMapper.has(targetEntity) && mappers.animationMapper.has(targetEntity)) {
                    SpriteAnimation animation = mappers.animationMapper.get(targetEntity);

                    if (!animation.flipX) {
                        animation.flipX = true;
                    }
                }
            }
        }
    }
}
