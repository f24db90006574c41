/*
 * Turns arrow and WASD key presses into player movement. Key callbacks record a held direction in
 * a field, and each frame the entity pass reads that field and hands it to the shared movement
 * logic in PlayerMovementSystem. Holding Ctrl with a movement key only turns the player to face
 * that way and leaves the held direction unchanged. Mouse, touch and typing callbacks return false
 * so other processors still get those events.
 */
package uk.co.solrotix.mirage.client.game.system.input.movement;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class KeyboardMovementSystem extends PlayerMovementSystem implements InputProcessor {

    /**
     * Null until the first movement key press, and NONE after a matching release or stopMoving. It
     * is read every frame by checkPlayerMovementInput, which treats null and NONE alike.
     */
    private Direction direction;

    public KeyboardMovementSystem(MirageGame mirageGame, IngameEngine engine){
        super(mirageGame, engine);
    }

    @Override
    public void processEntity(Entity entity, float deltaTime) {
        checkPlayerMovementInput(entity, deltaTime);
    }

    public void checkPlayerMovementInput(Entity entity, float deltaTime){
        ThePlayerComponent player = componentRetriever.THE_PLAYER.get(entity);
        // Movement is attempted only while the player component accepts input and a real direction
        // is held.
        if(!player.acceptingInput() || direction == null || direction == Direction.NONE)
            return;

        GridMovementComponent movement = componentRetriever.GRID_MOVEMENT.get(entity);
        // While the grid movement still carries a direction, no new step starts. Holding a key
        // therefore begins the next step only once that direction is back to NONE.
        if(movement.direction != Direction.NONE){
            return;
        }

        // small hack to prevent moving while inventory or anything else is on screen.
        if(!mirageGame.getIngameScreen().isMainGameTable()){
            return;
        }

        GridPositionComponent position = componentRetriever.GRID_POSITION.get(entity);
        SpriteMovementAnimationComponent movementAnimation = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(entity);
        handlePlayerMovementInput(engine.getMapData(), entity, direction, position, movement, movementAnimation, deltaTime);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returns true for the eight movement keys, so the press is consumed. Any other key
        // returns false.
        switch(keycode){
            case Input.Keys.W:
            case Input.Keys.UP:
                // With either Ctrl key held, the player only turns on the spot and the held
                // direction stays as it was.
                if(isCtrlDown())
                    handleDirectionChange(Direction.NORTH);
                else
                    direction = Direction.NORTH;

                return true;

            case Input.Keys.A:
            case Input.Keys.LEFT:
                if(isCtrlDown())
                    handleDirectionChange(Direction.WEST);
                else
                    direction = Direction.WEST;
                return true;

            case Input.Keys.S:
            case Input.Keys.DOWN:
                if(isCtrlDown())
                    handleDirectionChange(Direction.SOUTH);
                else
                    direction = Direction.SOUTH;

                return true;

            case Input.Keys.D:
            case Input.Keys.RIGHT:
                if(isCtrlDown())
                    handleDirectionChange(Direction.EAST);
                else
                    direction = Direction.EAST;
                return true;
        }
        return false;
    }

    /**
     * Finds the player entity and its animation component for the Ctrl-turn path, then uses the
     * inherited turn logic. It returns quietly if the main game table is not showing or either
     * object is missing.
     */
    private void handleDirectionChange(Direction direction){
        // small hack to prevent moving while inventory or anything else is on screen.
        if(!mirageGame.getIngameScreen().isMainGameTable()){
            return;
        }

        Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
        if(playerEntity == null){
            return;
        }

        SpriteMovementAnimationComponent movementAnimation = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(playerEntity);
        if(movementAnimation == null){
            return;
        }

        handleDirectionChange(playerEntity, direction, movementAnimation);
    }

    private boolean isCtrlDown(){
        return Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT) ||
                Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Only releasing the key of the current direction stops movement. For example, holding W
        // then D sets EAST; releasing W keeps EAST and returns false.
        switch(keycode){
            case Input.Keys.W:
            case Input.Keys.UP:
                if(direction == Direction.NORTH){
                    direction = Direction.NONE;
                    return true;
                }
                return false;

            case Input.Keys.A:
            case Input.Keys.LEFT:
                if(direction == Direction.WEST){
                    direction = Direction.NONE;
                    return true;
                }

                return false;

            case Input.Keys.S:
            case Input.Keys.DOWN:
                if(direction == Direction.SOUTH){
                    direction = Direction.NONE;
                    return true;
                }
                return false;

            case Input.Keys.D:
            case Input.Keys.RIGHT:
                if(direction == Direction.EAST){
                    direction = Direction.NONE;
                    return true;
                }
                return false;
        }

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Clears the held direction so the next frame starts no new step. A key that is still held
     * does not restore it until it is pressed again.
     */
    public void stopMoving(){
        direction = Direction.NONE;
    }
}
