/*
 * Moves the player from an on-screen scene2d Touchpad instead of the keyboard. Each tick, if a
 * touchpad has been set and is touched, the player accepts input and no step is in progress, the
 * knob deflection is reduced to one of four directions and passed to handlePlayerMovementInput.
 * Until setTouchpad is called, nothing moves.
 */
package com.welnolia.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.type.Direction;

public class TouchpadMovementSystem extends PlayerMovementSystem {

    private Touchpad touchpad;

    public TouchpadMovementSystem(GameController gameController, IngameEngine ingameEngine) {
        super(gameController, ingameEngine);
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        checkPlayerMovementInput(entity, deltaTime);
    }

    @Override
    public void checkPlayerMovementInput(Entity playerEntity, float deltaTime) {

        // Null until setTouchpad is called. Releasing the touchpad simply stops new steps, with no
        // direction state to clear.
        if (touchpad != null && touchpad.isTouched()) {
            ThePlayerComponent thePlayerComponent = componentRetriever.THE_PLAYER.get(playerEntity);
            if (thePlayerComponent.acceptingInput()) {
                GridMovementComponent movement = componentRetriever.GRID_MOVEMENT.get(playerEntity);
                // A centred knob (0,0) is skipped because calculateDirection would otherwise
                // return WEST for it.
                if (movement.direction == Direction.NONE && (touchpad.getKnobPercentX() != 0 || touchpad.getKnobPercentY() != 0)) {
                    Direction direction = calculateDirection(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(playerEntity);
                    SpriteMovementAnimationComponent sprite = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
                    handlePlayerMovementInput(engine.getMapData(), playerEntity, direction, gridPosition, movement, sprite, deltaTime);
                }
            }
        }
    }

    public void setTouchpad(Touchpad touchpad) {
        this.touchpad = touchpad;
    }

    /**
     * Picks the axis with the larger deflection and never returns NONE. Examples: (0.3,-0.8) gives
     * SOUTH, (-0.5,-0.5) gives WEST on a tie, and (-0.4,0.4) gives WEST. With x>0 and x equal to
     * |y|, the sign of y decides between NORTH and SOUTH.
     */
    private Direction calculateDirection(float x, float y) {
        if (x > 0) {
            if (x > Math.abs(y)) {
                return Direction.EAST;
            } else if (y > 0) {
                return Direction.NORTH;
            } else {
                return Direction.SOUTH;
            }
        } else if (y < 0) {
            if (Math.abs(y) > Math.abs(x)) {
                return Direction.SOUTH;
            } else {
                return Direction.WEST;
            }
        } else if (y > Math.abs(x)) {
            return Direction.NORTH;
        } else {
            return Direction.WEST;
        }
    }
}
