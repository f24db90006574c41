/*
 * Advances queued movement steps for grid entities each frame, turning each step into a tile
 * change plus a pixel slide between tiles and choosing matching sprite frames. processEntity takes
 * one Step from the MovementComponent queue whenever the entity is idle and passes it to
 * handleMove or handleWarp. Those handlers set the destination tile, start offset, speed and
 * facing, and processEntity then moves the render position until a full tile is covered. The Emote
 * component holds the pixel position and TilePosition the logical tile; during a walk the tile is
 * already the destination and the pixel position trails behind it. updateAnimation and
 * updateTileEntity are static and receive their components and engine as arguments.
 */
package app.movement;

import BrabeRen.SpriteAnimation;
import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;
import BrabeRen.MovementComponent.Step;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.StateComponent2;
import BrabeRen.TargetComponent;

import app.grid.AlignmentComponent;
import app.grid.TagComponent;
import app.grid.TilePosition;
import app.grid.TriggerComponent;

import app.assets.GameAssetManager;
import app.assets.Assets2.SheetLayout;
import ecs.GameEngine;
import app.item.type.Direction;
import app.item.type.ExitType;

import app.ClientGame;

import client.visuals.DepartureEffects;

import allabex.ComponentMapperRegistry;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Application;

import game.movement.KeyboardMovementSystem;
import game.movement.TouchpadMovementSystem;

import game.render.SpriteFrame;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MovementSystem extends IteratingSystem {
    // Size of one map tile in pixels
    private static final int TILE_SIZE = 16;

    /**
     * Gives tile rotations through the session, the debug settings that receive finished steps,
     * the platform type and the input systems.
     */
    private ClientGame game;
    /**
     * Gives the camera, the entity lookup by tile, the player entity and updatePlayerState.
     */
    private GameEngine systems;
    private GameAssetManager assets;
    private ComponentMapperRegistry mappers;

    public MovementSystem(ClientGame game, GameEngine systems) {
        // StateComponent2 is required, and the standing branch of processEntity removes it, so an
        // idle entity leaves this system until that component is added again; entities with
        // TagComponent are never processed.
        super(Family.all(Emote.class, TilePosition.class, MovementComponent.class, DirectionalSprite.class, StateComponent2.class).exclude(TagComponent.class).get());

        this.game = game;
        this.systems = systems;
        assets = game.getAssetManager();
        mappers = game.getMappers();
    }

    /**
     * Starts a one-tile walk. The step's x and y are the tile being left, and the destination is
     * one tile further in the step's terrain direction, with north increasing y. For example, step
     * (4,7) EAST puts the pixel position at (64,112) and the tile at (5,7). With NONE the tile is
     * left as it was and state stays NONE, so nothing slides and the next step can start on the
     * next frame.
     */
    private void handleMove(Entity entity, Step step) {
        MovementComponent movement = mappers.movementMapper.get(entity);
        movement.state = Direction.NONE;
        movement.elapsed = 0;
        movement.adjustLatency();

        Emote renderPosition = mappers.renderPositionMapper.get(entity);
        renderPosition.setX(step.getX() * TILE_SIZE);
        renderPosition.setY(step.getY() * TILE_SIZE);

        TilePosition tilePosition = mappers.tilePositionMapper.get(entity);
        switch (step.getTerrain()) {
        case NORTH:
            tilePosition.tileX = step.getX();
            tilePosition.tileY = step.getY() + 1;
            break;
        case EAST:
            tilePosition.tileX = step.getX() + 1;
            tilePosition.tileY = step.getY();
            break;
        case SOUTH:
            tilePosition.tileX = step.getX();
            tilePosition.tileY = step.getY() - 1;
            break;
        case WEST:
            tilePosition.tileX = step.getX() - 1;
            tilePosition.tileY = step.getY();
            break;
        case NONE:
            break;
        }

        // The speed scale is read from getRotation() of the destination tile, not the tile being
        // left, and processEntity multiplies it into progress.
        movement.speedScale = game.getGameSession().getMapManager().getTile(
            tilePosition.tileX, tilePosition.tileY).getRotation();

        // Entities with a TriggerComponent skip this camera move; updatePlayerState runs for them
        // further down instead.
        if (!mappers.triggerMapper.has(entity)) {
            systems.getMapManager().getCamera().moveEntity(
                entity, tilePosition.tileX, tilePosition.tileY);
        }

        movement.state = step.getTerrain();
        mappers.directionalSpriteMapper.get(entity).facing = step.getTerrain();

        // An entity standing on the destination tile that has both a vitals modifier and an
        // animation gets flipX set; this method only ever sets that flag and never clears it.
        Entity trigger = systems.getWorldEntityManager().getEntityAt(
            tilePosition.tileX, tilePosition.tileY);
        if (trigger != null &&
            mappers.vitalsModifierMapper.has(trigger) &&
            mappers.animationMapper.has(trigger)) {
            SpriteAnimation animation =
                mappers.animationMapper.get(trigger);
            if (!animation.flipX) {
                animation.flipX = true;
            }
        }

        if (mappers.triggerMapper.has(entity)) {
            systems.updatePlayerState();
        }

        // Runs after the tile position is final, so the range check sees the destination tile.
        updateTileEntity(entity, systems);
    }

    /**
     * Fills frames.regions for the current layout and motion. The direction argument only changes
     * facing while idle or for the constant layout and is ignored mid-walk. Walk progress here is
     * a fraction of one tile, which equals the pixel progress in processEntity divided by
     * TILE_SIZE.
     */
    public static void updateAnimation(MovementComponent movement, SpriteFrames frames,
            DirectionalSprite sprite, Direction direction) {

        if (sprite.getCurrent().layout == SheetLayout.EXTENDED_CONSTANT_ANIMATION) {
            // Constant animations only take an explicit facing; their frames and colors stay untouched
            if (direction != Direction.NONE)
                sprite.facing = direction;
            return;
        } else if (movement.state == Direction.NONE) {
            // Idle - update standing regions
            if (direction != Direction.NONE)
                sprite.facing = direction;
            for (int i = 0; i < frames.regions.length; i++) {
                frames.regions[i] = sprite.getStandingRegion(i);
            }
        } else {
            // Walk animation
            float progress = movement.elapsed * movement.currentLatency *
                    movement.speedScale;

            // processEntity never reaches this return, because it only calls here while pixel
            // progress is below TILE_SIZE; any other caller past the tile end keeps the old frames
            // and colors.
            if (progress >= 1.0f)
                return;

            SpriteFrame frame = null;
            SheetLayout layout = sprite.getCurrent().layout;

            switch (movement.state) {
            case NORTH:
                // Extended sheets alternate two walking frames with standing between them:
                // progress 0.3 gives NORTH_WALKING_1, 0.5 gives NORTH_STANDING and 0.7 gives
                // NORTH_WALKING_2. Other sheets switch from WALKING_2 to WALKING_1 at half a tile.
                if (layout == SheetLayout.EXTENDED)
                    frame = progress > 0.1f && progress < 0.4f ? SpriteFrame.NORTH_WALKING_1 :
                        progress > 0.6f && progress < 0.9f ? SpriteFrame.NORTH_WALKING_2 :
                            SpriteFrame.NORTH_STANDING;
                else
                    frame = progress > 0.5f ? SpriteFrame.NORTH_WALKING_1 : SpriteFrame.NORTH_WALKING_2;
                break;
            case EAST:
                // Non-extended side sheets have a single walking frame, shown from 0.2 to 0.8,
                // with standing at both ends.
                if (layout == SheetLayout.EXTENDED)
                    frame = progress > 0.1f && progress < 0.4f ? SpriteFrame.EXTENDED_EAST_WALKING_1 :
                        progress > 0.6f && progress < 0.9f ? SpriteFrame.EXTENDED_EAST_WALKING_2 :
                            SpriteFrame.EXTENDED_EAST_STANDING;
                else
                    frame = progress < 0.2f ? SpriteFrame.EAST_STANDING :
                        progress > 0.8f ? SpriteFrame.EAST_STANDING :
                            SpriteFrame.EAST_WALKING;
                break;
            case SOUTH:
                if (layout == SheetLayout.EXTENDED)
                    frame = progress > 0.1f && progress < 0.4f ? SpriteFrame.SOUTH_WALKING_1 :
                        progress > 0.6f && progress < 0.9f ? SpriteFrame.SOUTH_WALKING_2 :
                            SpriteFrame.SOUTH_STANDING;
                else
                    frame = progress > 0.5f ? SpriteFrame.SOUTH_WALKING_1 : SpriteFrame.SOUTH_WALKING_2;
                break;
            case WEST:
                if (layout == SheetLayout.EXTENDED)
                    frame = progress > 0.1f && progress < 0.4f ? SpriteFrame.EXTENDED_WEST_WALKING_1 :
                        progress > 0.6f && progress < 0.9f ? SpriteFrame.EXTENDED_WEST_WALKING_2 :
                            SpriteFrame.EXTENDED_WEST_STANDING;
                else
                    frame = progress < 0.2f ? SpriteFrame.WEST_STANDING :
                        progress > 0.8f ? SpriteFrame.WEST_STANDING :
                            SpriteFrame.WEST_WALKING;
                break;
            case NONE:
                break;
            default:
                break;
            }

            // frame stays null only for NONE or an unlisted direction, which leaves the regions
            // unchanged.
            if (frame != null) {
                for (int i = 0; i < frames.regions.length; i++) {
                    frames.regions[i] = sprite.getDirectionRegion(i, frame);
                }
            }
        }

        // Reached by the idle and walking branches only.
        frames.colors = sprite.getColors();
    }

    /**
     * Places the entity on a new tile whose column and row come from getDelay() and getDuration().
     * With a direction, the pixel position is set one tile back against that direction, so
     * processEntity slides it in as after a normal move. For example, tile (10,3) SOUTH starts at
     * (160,64). With NONE the entity appears right on the tile, facing its spawn direction, and
     * does not walk.
     */
    private void handleWarp(Entity entity, Step step) {
        // This effect is spawned before the camera and tile position change, so it is tied to the
        // place being left.
        if (step.getTarget() == ExitType.WARP)
            DepartureEffects.spawnDepartureEffect(entity, Direction.NONE, systems, assets, mappers);
        systems.getMapManager().getCamera().moveEntity(
            entity, step.getDelay(), step.getDuration());

        TilePosition tilePosition = mappers.tilePositionMapper.get(entity);
        MovementComponent movement = mappers.movementMapper.get(entity);
        DirectionalSprite sprite = mappers.directionalSpriteMapper.get(entity);
        Emote renderPosition = mappers.renderPositionMapper.get(entity);

        entity.remove(AlignmentComponent.class);

        movement.elapsed = 0;
        movement.speedScale = game.getGameSession().getMapManager().getTile(
            step.getDelay(), step.getDuration()).getRotation();
        movement.state = step.getTerrain();
        sprite.facing = step.getTerrain();

        switch (movement.state) {
        case NORTH:
            renderPosition.setX(step.getDelay() * TILE_SIZE);
            renderPosition.setY(step.getDuration() * TILE_SIZE - TILE_SIZE);
            break;
        case EAST:
            renderPosition.setX(step.getDelay() * TILE_SIZE - TILE_SIZE);
            renderPosition.setY(step.getDuration() * TILE_SIZE);
            break;
        case SOUTH:
            renderPosition.setX(step.getDelay() * TILE_SIZE);
            renderPosition.setY(step.getDuration() * TILE_SIZE + TILE_SIZE);
            break;
        case WEST:
            renderPosition.setX(step.getDelay() * TILE_SIZE + TILE_SIZE);
            renderPosition.setY(step.getDuration() * TILE_SIZE);
            break;
        case NONE:
            renderPosition.setX(step.getDelay() * TILE_SIZE);
            renderPosition.setY(step.getDuration() * TILE_SIZE);
            sprite.facing = mappers.SpawnMapper.get(entity).direction;
            break;
        default:
            break;
        }

        tilePosition.tileX = step.getDelay();
        tilePosition.tileY = step.getDuration();

        // The second effect comes after the tile update and points opposite the movement.
        if (step.getTarget() == ExitType.WARP)
            DepartureEffects.spawnDepartureEffect(
                entity, movement.state.opposite(), systems, assets, mappers);

        // Unlike handleMove, a warp also sets triggered before refreshing player state.
        TriggerComponent trigger = mappers.triggerMapper.get(entity);
        if (trigger != null) {
            trigger.triggered = true;
            systems.updatePlayerState();
        }

        updateTileEntity(entity, systems);
    }

    /**
     * Refreshes the target range check after a move. An entity with a TriggerComponent is treated
     * as the player itself; otherwise the engine's player is used, and the check runs only if the
     * moved entity is that player's current target. A null entity, a missing player, a missing
     * TargetComponent or a null target does nothing.
     */
    public static void updateTileEntity(Entity entity, GameEngine systems) {
        if (entity != null) {
            ComponentMapperRegistry mappers = systems.getMappers();
            Entity player = mappers.triggerMapper.has(entity) ? entity : systems.getPlayerEntity();
            if (player != null) {
                TargetComponent targetComponent = mappers.targetMapper.get(player);
                if (targetComponent != null && targetComponent.getTarget() != null) {
                    if (player == entity || targetComponent.getTarget() == entity) {
                        targetComponent.updateInRange(player);
                    }
                }
            }
        }
    }

    /**
     * Progress is in pixels: elapsed * currentLatency * TILE_SIZE * speedScale. With latency 4 and
     * scale 1 a tile takes 0.25 s. At elapsed 0.1, progress is 6.4 and the remaining offset is
     * 9.6, so a north walk into tileY 5 draws at y 70.4.
     */
    @Override
    public void processEntity(Entity entity, float deltaTime) {
        MovementComponent movement = mappers.movementMapper.get(entity);

        // Start new Step
        if (movement.state == Direction.NONE &&
                movement.steps.size > 0) {
            // At most one step is taken per idle pass, always from the front of the queue.
            Step step = movement.steps.removeIndex(0);
            switch (step.getAction()) {
            case MOVE:
                handleMove(entity, step);
                break;
            case WARP:
                handleWarp(entity, step);
                break;
            default:
                break;
            }
            // The step goes to free once its handler has read it, and this system keeps no
            // reference to it.
            game.getDebugSettings().free(step);
        }

        if (movement.state != Direction.NONE) {
            Emote renderPosition = mappers.renderPositionMapper.get(entity);
            TilePosition tilePosition = mappers.tilePositionMapper.get(entity);

            // Walking
            movement.elapsed += deltaTime;
            float progress = movement.elapsed * (movement.currentLatency * TILE_SIZE) * movement.speedScale;
            float offsetX, offsetY;

            // Arrival: snap to the destination tile and clear the state.
            if (progress >= TILE_SIZE) {
                movement.elapsed = 0;
                movement.state = Direction.NONE;

                renderPosition.setX(tilePosition.tileX * TILE_SIZE);
                renderPosition.setY(tilePosition.tileY * TILE_SIZE);

                // These input calls use zero delta and run before the recursive call below, so any
                // step they queue can start in this same frame.
                if (mappers.triggerMapper.has(entity)) {
                    game.getGameSession().getSystem(KeyboardMovementSystem.class).updateMovement(entity, 0.0f);

                    if (game.getPlatformType() == Application.ApplicationType.Android) {
                        game.getGameSession().getSystem(TouchpadMovementSystem.class).moveByTouchpad(entity, 0.0f);
                    }
                }

                // Re-entering with a small delta starts the next queued step without a frame of
                // pause, or falls into the standing branch when the queue is empty. It recurses
                // again only if that new step completes within 0.01 s.
                processEntity(entity, 0.01f);
                return;
            } else {
                // The offset is the distance still to cover and is subtracted from the destination
                // pixel: north and east walks start below or left of the tile, south and west
                // walks start above or right of it.
                offsetX = offsetY = 0;
                switch (movement.state) {
                case NORTH:
                    offsetY = TILE_SIZE - progress;
                    break;
                case EAST:
                    offsetX = TILE_SIZE - progress;
                    break;
                case SOUTH:
                    offsetY = progress - TILE_SIZE;
                    break;
                case WEST:
                    offsetX = progress - TILE_SIZE;
                    break;
                case NONE:
                    break;
                default:
                    break;
                }

                renderPosition.setX(tilePosition.tileX * TILE_SIZE - offsetX);
                renderPosition.setY(tilePosition.tileY * TILE_SIZE - offsetY);

                // Direction.NONE leaves the facing unchanged during the walk.
                updateAnimation(movement, mappers.spriteFramesMapper.get(entity),
                    mappers.directionalSpriteMapper.get(entity), Direction.NONE);
            }
        } else {
            // Standing
            StateComponent2 state = mappers.StateComponent2Mapper.get(entity);
            // The component is read before removal, and its state value becomes the idle facing;
            // removing it drops the entity from this system's family.
            entity.remove(StateComponent2.class);

            updateAnimation(movement, mappers.spriteFramesMapper.get(entity), mappers.directionalSpriteMapper.get(entity),
                state.state);
        }
    }
}
