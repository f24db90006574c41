package game.movement;

import app.ClientGame;
import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;


import app.grid.TilePosition;

import ecs.GameEngine;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

import app.item.type.Direction;

/**
 * Grid movement driven by an on-screen touchpad; processEntity routes every entity through
 * moveByTouchpad.
 */
public class TouchpadMovementSystem extends GridMovementSystem
{

    private Touchpad touchpad = null;

    public TouchpadMovementSystem(ClientGame game, GameEngine world)
    {
        super(game, world);
    }

    /**
     * Exact diagonals go vertical on the east side and west on the other: (0.5, 0.5) gives NORTH,
     * (-0.5, 0.5) gives WEST. A centred knob (0, 0) would give WEST.
     */
    private Direction directionFromVector(float x, float y)
    {
        /*
            Takes the x and y vector of the touchpads knob to determine in which direction
            to move the player.

            Comparing y to abs(x) determines if the knob is up or down.
        */
        if (x > 0)
        {
            // North or South East
            if (x > Math.abs(y))
            {
                // More R than up or down
                // R
                return Direction.EAST;
            }
            else
            {
                // Up or down
                if (y > 0)
                {
                    // U
                    return Direction.NORTH;
                }
                else
                {
                    // D
                    return Direction.SOUTH;
                }
            }
        }
        else
        {
            // North or South West
            if (y < 0)
            {
                // D or L
                if (Math.abs(y) > Math.abs(x))
                {
                    // D
                    return Direction.SOUTH;
                }
                else
                {
                    // L
                    return Direction.WEST;
                }
            }
            else
            {
                // U or L
                if (y > Math.abs(x))
                {
                    // U
                    return Direction.NORTH;
                }
                else
                {
                    // L
                    return Direction.WEST;
                }
            }
        }
    }

    public void setTouchpad(Touchpad touchpad)
    {
        this.touchpad = touchpad;
    }

    public void moveByTouchpad(Entity entity, float deltaTime)
    {
        // The touchpad stays null until setTouchpad is called, so nothing moves before then.
        if (touchpad != null && touchpad.isTouched())
        {
            if (mappers.triggerMapper.get(entity).isReady())
            {
                MovementComponent move = mappers.movementMapper.get(entity);
                // A new move starts only when the entity is idle. A centred knob is skipped,
                // because directionFromVector would turn it into WEST.
                if (move.state == Direction.NONE && (touchpad.getKnobPercentX() != 0 || touchpad.getKnobPercentY() != 0))
                {
                    // Only the knob's direction is used, not how far it is pushed.
                    Direction direction = directionFromVector(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
                    TilePosition pos = mappers.tilePositionMapper.get(entity);
                    DirectionalSprite sprite = mappers.directionalSpriteMapper.get(entity);

                    moveEntity(game.getPlayerData().getBinaryMap(),
                        entity, direction, pos, move, sprite, deltaTime);
                }
            }
        }
        else
        {
            moveTimer = 0.0f; // Reset the timer once the player lets go of the touchpad.
        }
    }

    @Override
    public void processEntity(Entity entity, float deltaTime)
    {
        moveByTouchpad(entity, deltaTime);
    }

}
