/*
 * Turns keyboard presses into a held direction and, on each engine tick, hands it to the shared
 * grid movement logic for the player entity. keyDown stores the newest direction from WASD or the
 * arrow keys. keyUp clears it to NONE only when the released key matches the stored direction.
 * processEntity runs for each matching entity and tries a step only when the player accepts input,
 * no step is in progress and the game table is active. The other input callbacks return false, so
 * those events are reported as unhandled.
 */
package com.welnolia.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.type.Direction;

public class KeyboardMovementSystem extends PlayerMovementSystem implements InputProcessor {

    /**
     * Direction currently held down. It is null until the first key press or setDirection call,
     * NONE after its key is released, and read once per tick.
     */
    private Direction direction;

    public KeyboardMovementSystem(GameController gameController, IngameEngine engine) {
        super(gameController, engine);
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        checkPlayerMovementInput(entity, deltaTime);
    }

    @Override
    public void checkPlayerMovementInput(Entity playerEntity, float deltaTime) {

        ThePlayerComponent thePlayerComponent = componentRetriever.THE_PLAYER.get(playerEntity);
        if (thePlayerComponent.acceptingInput()) {
            // Null only before any key has been pressed. NONE passes this check, but
            // handlePlayerMovementInput's default case then returns without moving.
            if (direction != null) {
                GridMovementComponent movement = componentRetriever.GRID_MOVEMENT.get(playerEntity);
                // A started step sets movement.direction to a real direction, so no new step is
                // tried until it is NONE again.
                if (movement.direction == Direction.NONE && gameController.getIngameScreen().isGameTable()) {
                    GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(playerEntity);
                    SpriteMovementAnimationComponent sprite = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
                    handlePlayerMovementInput(engine.getMapData(), playerEntity, direction, gridPosition, movement, sprite, deltaTime);
                }
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {

        // The newest key always overrides any direction already held, so pressing D while W is
        // held switches to EAST.
        boolean result = false;
        switch (keycode) {
            case Input.Keys.W:
            case Input.Keys.UP:
                direction = Direction.NORTH;
                result = true;
                break;
            case Input.Keys.S:
            case Input.Keys.DOWN:
                direction = Direction.SOUTH;
                result = true;
                break;
            case Input.Keys.A:
            case Input.Keys.LEFT:
                direction = Direction.WEST;
                result = true;
                break;
            case Input.Keys.D:
            case Input.Keys.RIGHT:
                direction = Direction.EAST;
                result = true;
                break;
        }

        return result;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Example: hold W (NORTH), then press D (EAST), then release W. The direction stays EAST
        // and false is returned, so releasing an older key does not stop the newer movement.
        boolean result = false;
        switch (keycode) {
            case Input.Keys.W:
            case Input.Keys.UP:
                if (direction == Direction.NORTH) {
                    direction = Direction.NONE;
                    result = true;
                }
                break;
            case Input.Keys.S:
            case Input.Keys.DOWN:
                if (direction == Direction.SOUTH) {
                    direction = Direction.NONE;
                    result = true;
                }
                break;
            case Input.Keys.A:
            case Input.Keys.LEFT:
                if (direction == Direction.WEST) {
                    direction = Direction.NONE;
                    result = true;
                }
                break;
            case Input.Keys.D:
            case Input.Keys.RIGHT:
                if (direction == Direction.EAST) {
                    direction = Direction.NONE;
                    result = true;
                }
                break;
        }

        return result;
    }

    /**
     * Lets other code set or clear the held direction directly, for example to NONE, without a key
     * event.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * This and the remaining callbacks return false, so the event is not consumed here.
     */
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
