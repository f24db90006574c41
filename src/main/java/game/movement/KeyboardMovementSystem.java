/*
 * Turns keyboard input into grid steps for the entities this system processes. Key events only
 * record heldDirection. On each engine update, processEntity calls updateMovement, which hands
 * that direction to the parent's moveEntity once the entity's trigger is ready, the entity is idle
 * and the KeyEventRouter is showing. Holding Ctrl with a direction key turns the player's sprite
 * to face that way instead of holding the direction. Releasing a key falls back to another
 * direction key that is still down.
 */
package game.movement;

import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;

import app.grid.TilePosition;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import app.item.type.Direction;

import app.input.keys.KeyEventRouter;

import app.ClientGame;

import ecs.GameEngine;

public class KeyboardMovementSystem extends GridMovementSystem implements InputProcessor {
    /**
     * Null before the first key press and NONE after a release or clearDirection; updateMovement
     * treats both as "no movement".
     */
    private Direction heldDirection;


    public KeyboardMovementSystem(ClientGame game, GameEngine world) {
        super(game, world);
    }

    /**
     * Polls the live keyboard state, so either Control key counts, whichever key event is being
     * handled.
     */
    private boolean isModifierPressed() {
        return Gdx.input.isKeyPressed(Keys.CONTROL_LEFT)
            || Gdx.input.isKeyPressed(Keys.CONTROL_RIGHT);
    }

    /**
     * Only changes the player's facing through setFacing; the position is untouched. Does nothing
     * when the KeyEventRouter is not showing, there is no player entity, or that entity has no
     * DirectionalSprite.
     */
    private void sendMove(Direction dir) {
        if (game.getGameScreen().isShowing(KeyEventRouter.class)) {
            Entity playerEntity = game.getGameSession().getPlayerEntity();
            if (playerEntity != null) {
                DirectionalSprite renderable = mappers.directionalSpriteMapper.get(playerEntity);
                if (renderable != null) {
                    setFacing(playerEntity, dir, renderable);
                }
            }
        }
    }

    /**
     * Each processed entity needs trigger and movement components, since neither lookup is
     * null-checked.
     */
    public void updateMovement(Entity entity, float deltaTime) {
        if (mappers.triggerMapper.get(entity).isReady() && this.heldDirection != null
                && this.heldDirection != Direction.NONE) {

            MovementComponent movement = mappers.movementMapper.get(entity);
            // NONE means the entity is not in the middle of a step, so a new step starts only
            // after the previous one has ended.
            if (movement.state == Direction.NONE) {
                if (game.getGameScreen().isShowing(KeyEventRouter.class)) {

                    TilePosition posComp = mappers.tilePositionMapper.get(entity);
                    DirectionalSprite renderComp = mappers.directionalSpriteMapper.get(entity);
                    // Collision is checked against the binary map from the player data.
                    moveEntity(game.getPlayerData().getBinaryMap(), entity, this.heldDirection, posComp, movement, renderComp, deltaTime);
                }
            }
        } else {
            // no direction held: reset the move timer
            this.moveTimer = 0;
        }
    }


    /**
     * The last direction pressed wins: holding W and then pressing D sets EAST. Direction keys
     * return true even when sendMove changes nothing, and other keys return false so later input
     * processors can take them.
     */
    @Override
    public boolean keyDown(int keycode) {
        // With a modifier held a single step is sent, otherwise the direction is held
        switch (keycode) {
            case Keys.W:
            case Keys.UP:
                if (isModifierPressed()) {
                    sendMove(Direction.NORTH);
                    return true;
                }
                this.heldDirection = Direction.NORTH;
                return true;
            case Keys.A:
            case Keys.LEFT:
                if (isModifierPressed()) {
                    sendMove(Direction.WEST);
                    return true;
                }
                this.heldDirection = Direction.WEST;
                return true;
            case Keys.S:
            case Keys.DOWN:
                if (isModifierPressed()) {
                    sendMove(Direction.SOUTH);
                    return true;
                }
                this.heldDirection = Direction.SOUTH;
                return true;
            case Keys.D:
            case Keys.RIGHT:
                if (isModifierPressed()) {
                    sendMove(Direction.EAST);
                    return true;
                }
                this.heldDirection = Direction.EAST;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * The fallback checks are made in the order north, west, south, east. For example, with W and
     * D both down, releasing D finds W pressed and re-enters keyDown with UP, which sets NORTH. A
     * match returns at once, so the switch below is skipped.
     */
    @Override
    public boolean keyUp(int keycode) {
        // Without a modifier, switch to any direction key that is still held
        if (!isModifierPressed()) {
            if (Gdx.input.isKeyPressed(Keys.W)
                    || Gdx.input.isKeyPressed(Keys.UP)) {
                return keyDown(Keys.UP);

            }
            if (Gdx.input.isKeyPressed(Keys.A)
                    || Gdx.input.isKeyPressed(Keys.LEFT)) {
                return keyDown(Keys.LEFT);

            }
            if (Gdx.input.isKeyPressed(Keys.S)
                    || Gdx.input.isKeyPressed(Keys.DOWN)) {
                return keyDown(Keys.DOWN);

            }
            if (Gdx.input.isKeyPressed(Keys.D)
                    || Gdx.input.isKeyPressed(Keys.RIGHT)) {
                return keyDown(Keys.RIGHT);

            }
        }
        // The direction is cleared only when the released key matches heldDirection; releasing a
        // key for another direction leaves it as it is and returns false.
        switch (keycode) {
            // key up by itself
            case Keys.W:
            case Keys.UP:
                if (this.heldDirection == Direction.NORTH) {
                    this.heldDirection = Direction.NONE;

                    return true;
                }
                return false;

            case Keys.A:
            case Keys.LEFT:
                if (this.heldDirection == Direction.WEST) {
                    this.heldDirection = Direction.NONE;

                    return true;
                }
                return false;

            case Keys.S:
            case Keys.DOWN:
                if (this.heldDirection == Direction.SOUTH) {
                    this.heldDirection = Direction.NONE;

                    return true;
                }
                return false;

            case Keys.D:
            case Keys.RIGHT:
                if (this.heldDirection == Direction.EAST) {
                    this.heldDirection = Direction.NONE;

                    return true;
                }
                return false;

            default:
                return false;
        }

    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void processEntity(Entity e, float deltaTime) {
        this.updateMovement(e, deltaTime);
    }

    /**
     * Stops new steps from starting until the next direction key is pressed.
     */
    public void clearDirection() {
        this.heldDirection = Direction.NONE;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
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
}
