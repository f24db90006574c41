/*
 * Moves creatures one 16-pixel tile at a time and keeps their drawn position and walking sprite in
 * step. Each tick an idle entity takes the next queued move. A MOVE sets the grid position and map
 * data to the next tile at once and then slides the render position toward it; a WARP relocates
 * the entity immediately and, if it has a direction, plays one step into the destination. When a
 * step completes the render position snaps to the tile, the player's input system may queue
 * another step, and the entity is processed again at once. Once nothing remains it loses its
 * MovingMarkerComponent and shows a standing frame.
 */
package uk.co.solrotix.mirage.client.game.system.engine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Application;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.game.system.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.game.system.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.type.SpriteFrame;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;

public class GridMovementSystem extends IteratingSystem {

    private MirageGame mirageGame;
    private IngameEngine ingameEngine;
    private AssetController assetController;
    private ComponentRetriever componentRetriever;

    public GridMovementSystem(final MirageGame mirageGame, final IngameEngine ingameEngine){
        // MovingMarkerComponent is required, so removing it in processEntity takes the entity out
        // of this system; entities marked for removal are skipped.
        super(Family.all(RenderPositionComponent.class, GridPositionComponent.class, GridMovementComponent.class, SpriteMovementAnimationComponent.class, MovingMarkerComponent.class).exclude(RemovalComponent.class).get());

        this.mirageGame = mirageGame;
        this.ingameEngine = ingameEngine;
        this.assetController = mirageGame.getAssetController();
        this.componentRetriever = mirageGame.getComponentRetriever();
    }

    @Override
    public void processEntity(final Entity entity, final float deltaTime) {
        final GridMovementComponent movementComponent = this.componentRetriever.GRID_MOVEMENT.get(entity);

        // A new move is taken only after the previous one has finished, so queued moves play one
        // after another in order.
        if (movementComponent.direction == Direction.NONE && movementComponent.movementQueue.size > 0) {
            final GridMovementComponent.CreatureMove creatureMove = movementComponent.movementQueue.removeIndex(0);

            switch (creatureMove.getMovementType()) {
                case MOVE:
                    this.move(entity, creatureMove);
                    break;
                case WARP:
                    this.warp(entity, creatureMove);
                    break;
            }

            // The move has been applied and nothing later reads it, so its pooled object is handed
            // back.
            this.mirageGame.getStuffPool().returnInstance(creatureMove);
        }

        if (movementComponent.direction != Direction.NONE) {
            final RenderPositionComponent renderPositionComponent = this.componentRetriever.RENDER_POSITION.get(entity);
            final GridPositionComponent gridPositionComponent = this.componentRetriever.GRID_POSITION.get(entity);

            movementComponent.moveTime+=deltaTime;

            // Pixels travelled into the current tile, a tile being 16 pixels: at 4 tiles per
            // second and moveTime 0.125 the distance is 8, half a tile.
            final float distance = movementComponent.moveTime * (movementComponent.latencyAdjustedTilesPerSec * 16.0f);

            // The step is finished: the render position is set exactly onto the tile rather than
            // left where the last frame's distance put it.
            if (distance >= 16.0f) {
                movementComponent.moveTime = 0;
                movementComponent.direction = Direction.NONE;

                renderPositionComponent.setX(gridPositionComponent.x * 16);
                renderPositionComponent.setY(gridPositionComponent.y * 16);

                //This will be either the touchpad or the keyboard
                if (this.componentRetriever.THE_PLAYER.has(entity)) {
                    if (this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                        this.mirageGame.getIngameEngine().getSystem(KeyboardMovementSystem.class).checkPlayerMovementInput(entity, 0f);
                    } else {
                        this.mirageGame.getIngameEngine().getSystem(TouchpadMovementSystem.class).checkPlayerMovementInput(entity, 0f);
                    }
                }

                // Reprocessing with a small delta starts a newly queued move in this same frame,
                // or, with nothing queued, falls through to the done-moving branch.
                this.processEntity(entity, 0.01f);

                return;
            }

            float xOffset = 0.0f;
            float yOffset = 0.0f;

            // The grid position is already the destination tile, so the offset is the part of the
            // tile still to cover, pointing back toward the source. E.g. NORTH with distance 8
            // gives yOffset 8 and render y = gp.y*16 - 8, halfway up from the tile below.
            switch (movementComponent.direction){
                case NORTH:
                    yOffset = 16f - distance;
                    break;
                case EAST:
                    xOffset = 16f - distance;
                    break;
                case SOUTH:
                    yOffset = distance - 16f;
                    break;
                case WEST:
                    xOffset = distance - 16f;
                    break;
            }

            renderPositionComponent.setX((gridPositionComponent.x * 16) - xOffset);
            renderPositionComponent.setY((gridPositionComponent.y * 16) - yOffset);

            // Direction.NONE is passed because handleAnimation only uses its direction argument
            // when the entity is idle.
            handleAnimation(movementComponent, this.componentRetriever.SPRITE.get(entity), this.componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity), Direction.NONE);
        } else {
            //done moving
            final Direction dir = this.componentRetriever.MOVING_MARKER.get(entity).direction;

            // The marker's direction is read before the marker is removed; removing it drops the
            // entity from this family, so idle entities are not processed every tick.
            entity.remove(MovingMarkerComponent.class);

            // Passing the marker's direction turns the standing sprite to face that way.
            handleAnimation(movementComponent, this.componentRetriever.SPRITE.get(entity), this.componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity), dir);
        }
    }

    /**
     * Applies a single-tile step: the render position starts on the source tile, the grid position
     * jumps straight to the neighbour, and setting direction last starts the slide that
     * processEntity plays. North adds 1 to y and east adds 1 to x.
     */
    private void move(final Entity entity, final GridMovementComponent.CreatureMove creatureMove) {
        final GridMovementComponent movementComponent = this.componentRetriever.GRID_MOVEMENT.get(entity);

        movementComponent.direction = Direction.NONE;
        movementComponent.moveTime = 0;
        movementComponent.calculateTilesPerSec();

        final RenderPositionComponent renderPositionComponent = this.componentRetriever.RENDER_POSITION.get(entity);

        renderPositionComponent.setX(creatureMove.getFromX() * 16);
        renderPositionComponent.setY(creatureMove.getFromY() * 16);

        final GridPositionComponent gp = this.componentRetriever.GRID_POSITION.get(entity);

        switch (creatureMove.getDirection()) {
            case NORTH:
                gp.x = creatureMove.getFromX();
                gp.y = creatureMove.getFromY() + 1;
                break;
            case EAST:
                gp.x = creatureMove.getFromX() + 1;
                gp.y = creatureMove.getFromY();
                break;
            case SOUTH:
                gp.x = creatureMove.getFromX();
                gp.y = creatureMove.getFromY() - 1;
                break;
            case WEST:
                gp.x = creatureMove.getFromX() - 1;
                gp.y = creatureMove.getFromY();
                break;
        }

        //entities that are fading out are not placed in the map data
        if (!this.componentRetriever.FADE_OUT_DESTROY.has(entity)) {
            this.ingameEngine.getMapData().moveCreature(entity, gp.x, gp.y);
        }

        // A NONE move matches no case above, so gp is untouched and the entity stays idle, going
        // straight to the done-moving branch.
        movementComponent.direction = creatureMove.getDirection();
        this.componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity).spriteDirection = creatureMove.getDirection();
    }

    /**
     * Relocates the entity to the destination at once in map data and grid position. For a
     * directional warp the render position is put one tile short of the destination and direction
     * stays set, so processEntity plays a one-tile step into it at the current speed. A NONE warp
     * places it directly, facing south.
     */
    private void warp(final Entity entity, final GridMovementComponent.CreatureMove creatureMove) {
        // For the WARP travel type the effect is added here, before the grid position is
        // overwritten, and again after it below.
        if (creatureMove.getMapTravelType() == MapTravelType.WARP) {
            CreatureUtils.addWarpPoof(entity, this.ingameEngine, this.assetController, this.componentRetriever);
        }

        this.ingameEngine.getMapData().moveCreature(entity, creatureMove.getToX(), creatureMove.getToY());

        final GridPositionComponent gp = this.componentRetriever.GRID_POSITION.get(entity);
        final GridMovementComponent movementComponent = this.componentRetriever.GRID_MOVEMENT.get(entity);
        final SpriteMovementAnimationComponent spa = this.componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity);
        final RenderPositionComponent renderPositionComponent = this.componentRetriever.RENDER_POSITION.get(entity);

        // Any emote is dropped when the entity warps.
        entity.remove(EmoteComponent.class);

        movementComponent.moveTime = 0;
        movementComponent.direction = creatureMove.getDirection();

        spa.spriteDirection = creatureMove.getDirection();

        // The render offset points against the direction: NORTH puts the entity at toY*16 - 16,
        // one tile below, so the step carries it up onto the target.
        switch (movementComponent.direction) {
            case NORTH:
                renderPositionComponent.setX(creatureMove.getToX() * 16);
                renderPositionComponent.setY((creatureMove.getToY() * 16) - 16);
                break;
            case EAST:
                renderPositionComponent.setX((creatureMove.getToX() * 16) - 16);
                renderPositionComponent.setY(creatureMove.getToY() * 16);
                break;
            case SOUTH:
                renderPositionComponent.setX(creatureMove.getToX() * 16);
                renderPositionComponent.setY((creatureMove.getToY() * 16) + 16);
                break;
            case WEST:
                renderPositionComponent.setX((creatureMove.getToX() * 16) + 16);
                renderPositionComponent.setY(creatureMove.getToY() * 16);
                break;
            case NONE:
                renderPositionComponent.setX(creatureMove.getToX() * 16);
                renderPositionComponent.setY(creatureMove.getToY() * 16);
                // With no direction there is no step to play, so the sprite is simply set to face
                // south.
                spa.spriteDirection = Direction.SOUTH;
                break;
        }

        gp.x = creatureMove.getToX();
        gp.y = creatureMove.getToY();

        if (creatureMove.getMapTravelType() == MapTravelType.WARP) {
            CreatureUtils.addWarpPoof(entity, this.ingameEngine, this.assetController, this.componentRetriever);
        }

        // A warp re-enables input for the local player, and because its position jumped, the
        // active light sources are recalculated.
        final ThePlayerComponent thePlayerComponent = this.componentRetriever.THE_PLAYER.get(entity);

        if (thePlayerComponent != null) {
            thePlayerComponent.isAcceptingInput = true;
        }

        if (this.componentRetriever.THE_PLAYER.has(entity)) {
            this.ingameEngine.recalculateActiveLightSources();
        }
    }

    /**
     * While moving, picks a walking frame from how far through the tile the entity is; while idle,
     * shows standing frames, first turning to face direction unless that is NONE.
     */
    public static void handleAnimation(final GridMovementComponent movementComponent, final SpriteComponent spriteComponent,
                                       final SpriteMovementAnimationComponent spriteMovementAnimationComponent, final Direction direction) {

        if (movementComponent.direction != Direction.NONE) {
            // Fraction of the tile covered, the same ratio as distance / 16 in processEntity; e.g.
            // moveTime 0.1 at 4 tiles per second gives 0.4.
            final float framePercentage = movementComponent.moveTime * movementComponent.latencyAdjustedTilesPerSec;

            // At a full tile or more the frames and tints are left as they are; processEntity's
            // moving branch only calls this while the step is under one tile.
            if (framePercentage >= 1.0f) {
                return;
            }

            SpriteFrame spriteFrame = null;

            // North and south switch walking frames at the halfway point; east and west show the
            // standing frame for the first and last fifth and walk in between, so 0.4 heading east
            // gives EAST_WALKING.
            switch (movementComponent.direction){
                case NORTH: {
                    if (framePercentage > 0.5f) {
                        spriteFrame = SpriteFrame.NORTH_WALKING_1;
                    } else {
                        spriteFrame = SpriteFrame.NORTH_WALKING_2;
                    }

                    break;
                }
                case EAST: {
                    if (framePercentage < 0.2f) {
                        spriteFrame = SpriteFrame.EAST_STANDING;
                    } else if (framePercentage > 0.8f) {
                        spriteFrame = SpriteFrame.EAST_STANDING;
                    } else {
                        spriteFrame = SpriteFrame.EAST_WALKING;
                    }

                    break;
                }
                case SOUTH: {
                    if (framePercentage > 0.5f) {
                        spriteFrame = SpriteFrame.SOUTH_WALKING_1;
                    } else {
                        spriteFrame = SpriteFrame.SOUTH_WALKING_2;
                    }

                    break;
                }
                case WEST: {
                    if (framePercentage < 0.2f) {
                        spriteFrame = SpriteFrame.WEST_STANDING;
                    } else if (framePercentage > 0.8f) {
                        spriteFrame = SpriteFrame.WEST_STANDING;
                    } else {
                        spriteFrame = SpriteFrame.WEST_WALKING;
                    }

                    break;
                }
            }

            // Stays null if the direction matches none of the four cases, leaving the current
            // frames in place.
            if (spriteFrame != null) {
                // Each sprite layer gets the same frame from its own layer of the animation.
                for (int i=0; i< spriteComponent.spriteLayers.length; i++) {
                    spriteComponent.spriteLayers[i] = spriteMovementAnimationComponent.getFrame(i, spriteFrame);
                }
            }
        } else {
            if (direction != Direction.NONE) {
                spriteMovementAnimationComponent.spriteDirection = direction;
            }

            for (int i=0; i< spriteComponent.spriteLayers.length; i++) {
                spriteComponent.spriteLayers[i] = spriteMovementAnimationComponent.getStandingFrame(i);
            }
        }

        // Tints are refreshed on every call except the early return above.
        spriteComponent.spriteTints = spriteMovementAnimationComponent.getLayerColours();
    }
}
