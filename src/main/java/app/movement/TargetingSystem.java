/*
 * Every 0.25 seconds checks the local player's current target and drops or downgrades it when it
 * no longer fits. A target that is tagged for removal, has no Emote or is outside the camera view
 * is cleared. A player target is set to NEUTRAL when the target's or the local player's tile is
 * non-PvP or missing. Any other target is cleared when the local player's tile is missing, or when
 * it is safe and the target state is AGGRESSIVE. Each change updates the player's TargetComponent
 * and hands the SetTargetCallback service's setTarget result, built from the target's
 * SpawnComponent count, to game.navigateTo.
 */
package app.movement;

import BrabeRen.Emote;
import BrabeRen.TargetComponent;
import app.ClientGame;
import ecs.GameEngine;
import app.grid.SpawnComponent;
import app.grid.TilePosition;
import app.item.type.TargetType;
import allabex.ComponentMapperRegistry;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.OrthographicCamera;
import game.map.Tile;
import game.systems2.IntervalSystem;
import message.settarget.SetTargetCallback;

public class TargetingSystem extends IntervalSystem {

    private ClientGame game;
    private OrthographicCamera camera;
    private GameEngine engine;
    private ComponentMapperRegistry mappers;

    public TargetingSystem(ClientGame game, GameEngine engine, ComponentMapperRegistry mappers, OrthographicCamera camera) {
        super(0.25f, engine, mappers);
        this.game = game;
        this.camera = camera;
        this.engine = engine;
        this.mappers = mappers;
        // Contact expiry is added to the engine here, so building this system is what turns it on.
        engine.addSystem(new ContactExpirySystem(engine, mappers));
    }

    private void checkPlayerTargets(Entity entity) {
        // Check players location.
        TilePosition tilePositionComponent = mappers.tilePositionMapper.get(entity);
        Tile tile = engine.getMapManager().getTile(tilePositionComponent.tileX, tilePositionComponent.tileY);
        if (tile == null) {
            makeNeutral();
            return;
        }
        // There is no return after this case, so the player's own tile is still checked and
        // makeNeutral may run twice in one pass.
        if (tile.isNonPvp()) {
            makeNeutral();
        }
        Entity player = engine.getPlayerEntity();
        if (player != null) {
            TilePosition playerTile = mappers.tilePositionMapper.get(player);
            Tile playerBelow = engine.getMapManager().getTile(playerTile.tileX, playerTile.tileY);
            if (playerBelow == null) {
                makeNeutral();
                return;
            }
            if (playerBelow.isNonPvp()) {
                makeNeutral();
            }
        }
    }
    /**
     * Used for non-player targets: a missing tile under the player clears the target, and a safe
     * tile clears it only while the state is AGGRESSIVE.
     */
    private void resetIfAggressive() {
        Entity player = engine.getPlayerEntity();
        if (player != null) {
            TilePosition tilePosition = mappers.tilePositionMapper.get(player);
            Tile tile = engine.getMapManager().getTile(tilePosition.tileX, tilePosition.tileY);
            if (tile == null) {
                resetTarget();
                return;
            }
            if (tile.isSafe()) {
                TargetComponent targetComponent = mappers.targetMapper.get(player);
                if (targetComponent.getTarget() != null && targetComponent.state == SetTargetCallback.TargetStatus.AGGRESSIVE) {
                    resetTarget();
                }
            }
        }
    }

    /**
     * Returns null when there is no player, the player has no TargetComponent, or no target is
     * set; callers treat null as nothing to check.
     */
    public Entity getTargetEntity() {
        Entity player = engine.getPlayerEntity();
        if (player == null) {
            return null;
        }
        TargetComponent targetComponent = mappers.targetMapper.get(player);
        if (targetComponent == null) {
            return null;
        }
        Entity target = targetComponent.getTarget();
        if (target == null) {
            return null;
        }
        return target;
    }

    /**
     * Overlap test between a 16-unit square extending in +x and +y from the position and the
     * viewport centred on camera.position; with camera x 400 and width 800 the view spans 0 to
     * 800, so position x -10 still counts because -10 + 16 > 0.
     */
    public boolean isInCamera(Emote position) {
        return (camera.position.x - camera.viewportWidth / 2 < position.getX() + 16.0f &&
               (camera.position.x + camera.viewportWidth / 2 > position.getX()) &&
               (camera.position.y - camera.viewportHeight / 2 < position.getY() + 16.0f) &&
               (camera.position.y + camera.viewportHeight / 2 > position.getY()));
    }

    /**
     * Only a target with a SpawnComponent is cleared, since its count is what setTarget is sent; a
     * target without one stays set.
     */
    public void resetTarget() {
        Entity target = getTargetEntity();
        if (target != null) {
            SpawnComponent targetInfo = mappers.SpawnMapper.get(target);
            if (targetInfo != null) {
                // The player is known to exist here because getTargetEntity returned a target.
                mappers.targetMapper.get(engine.getPlayerEntity()).clearTarget();
                game.navigateTo(game.getService(SetTargetCallback.class).setTarget(
                        targetInfo.count, SetTargetCallback.TargetStatus.NONE));
                return;
            }
        }
    }

    @Override
    public void runInterval(float deltaTime) {
        Entity targetEntity = getTargetEntity();
        if (targetEntity == null) {
            return;
        }
        // A TagComponent means CleanupSystem is about to remove the target, so it is dropped now.
        if (mappers.tagMapper.has(targetEntity)) {
            resetTarget();
            return;
        }
        Emote position = mappers.renderPositionMapper.get(targetEntity);
        if (position == null) {
            resetTarget();
            return;
        }
        if (!isInCamera(position)) {
            resetTarget();
            return;
        }

        // Player targets get the non-PvP tile check; every other target, including one without a
        // SpawnComponent, gets the aggressive-on-safe-tile check.
        SpawnComponent entityInfo = mappers.SpawnMapper.get(targetEntity);
        if (entityInfo != null && entityInfo.entityType == TargetType.PLAYER) {
            checkPlayerTargets(targetEntity);
        } else {
            resetIfAggressive();
        }
    }

    /**
     * Skips the update when the state is already NEUTRAL, so a repeated check does not send the
     * request again.
     */
    public void makeNeutral() {
        Entity targetEntity = getTargetEntity();
        if (targetEntity == null) {
            return;
        }
        SpawnComponent entityInfo = mappers.SpawnMapper.get(targetEntity);
        if (entityInfo != null) {
            TargetComponent component = mappers.targetMapper.get(engine.getPlayerEntity());
            if (component.state != SetTargetCallback.TargetStatus.NEUTRAL) {
                component.setTarget(targetEntity, SetTargetCallback.TargetStatus.NEUTRAL);
                game.navigateTo(game.getService(SetTargetCallback.class).setTarget(
                        entityInfo.count, SetTargetCallback.TargetStatus.NEUTRAL));
            }
        }
    }
}
