/*
 * Drives player movement from an on-screen touchpad. Each frame, while the knob is touched and off
 * centre, it turns the dominant axis of the knob offset into a compass direction and passes it to
 * the shared movement logic. The touchpad arrives later through setTouchpad; until then, no
 * movement happens.
 */
package uk.co.solrotix.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class TouchpadMovementSystem extends PlayerMovementSystem {

    private Touchpad touchpad;

    public TouchpadMovementSystem(MirageGame mirageGame, IngameEngine engine) {
        super(mirageGame, engine);
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        checkPlayerMovementInput(entity, deltaTime);
    }

    public void checkPlayerMovementInput(Entity entity, float deltaTime){
        if(touchpad != null && touchpad.isTouched()) {
            ThePlayerComponent player = componentRetriever.THE_PLAYER.get(entity);
            if(player.acceptingInput()) {
                GridMovementComponent movement = componentRetriever.GRID_MOVEMENT.get(entity);
                // A step starts only when no step is in progress and the knob is off centre, so
                // calculateDirection never receives (0, 0).
                if(movement.direction == Direction.NONE && (touchpad.getKnobPercentX() != 0f || touchpad.getKnobPercentY() != 0)) {
                    Direction direction = calculateDirection(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
                    GridPositionComponent position = componentRetriever.GRID_POSITION.get(entity);
                    SpriteMovementAnimationComponent movementAnimation = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity);
                    handlePlayerMovementInput(engine.getMapData(), entity, direction, position, movement, movementAnimation, deltaTime);
                }
            }
        }
    }

    public void setTouchpad(Touchpad touchpad){
        this.touchpad = touchpad;
    }

    /**
     * Picks the axis with the larger magnitude. For example, (0.6, 0.3) gives EAST, (0.3, -0.6)
     * gives SOUTH and (-0.2, 0.7) gives NORTH. When x is positive, ties go vertical: (0.5, 0.5)
     * gives NORTH. When x is zero or negative, ties give WEST: both (-0.5, -0.5) and (-0.5, 0.5)
     * do.
     */
    private Direction calculateDirection(float knobPercentX, float knobPercentY){
        if(knobPercentX > 0f){
            if(knobPercentX > Math.abs(knobPercentY)){
                // move right
                return Direction.EAST;
            } else if(knobPercentY > 0) {
                // move up
                return Direction.NORTH;
            } else {
                // move down
                return Direction.SOUTH;
            }
        } else if(knobPercentY < 0){
            if(Math.abs(knobPercentY) > Math.abs(knobPercentX)){
                // move down
                return Direction.SOUTH;
            } else {
                // move left
                return Direction.WEST;
            }
        } else {
            if(knobPercentY > Math.abs(knobPercentX)){
                // move up
                return Direction.NORTH;
            } else {
                // Covers knobs pushed left with y not below zero, including ties where |y| equals
                // |x|.
                return Direction.WEST;
            }
        }
    }

}
