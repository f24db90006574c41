/*
 * Snaps the local player back to the tile the server insists on after a move is refused. The
 * handler clears queued steps and direction, removes the transient state component, and sets tile
 * and render positions from the forced coordinates. It then resets the sprite to standing frames
 * and flags triggers before asking the engine to refresh the player state. A rejection that
 * arrives with no player entity is logged and ignored.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import BrabeRen.DirectionalSprite;
import BrabeRen.MovementComponent;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.StateComponent2;
import app.grid.TilePosition;
import app.grid.TriggerComponent;
import app.item.type.Direction;
import commands.PlayerMoveRejectedCommand;
import com.badlogic.ashley.core.Entity;
import allabex.ComponentMapperRegistry;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class RejectMoveHandler extends AbstractApiCall<PlayerMoveRejectedCommand> {

    public RejectMoveHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PlayerMoveRejectedCommand command, ClientGame ctx, ServerConnection connection) {
        ecs.GameEngine engine = ctx.getGameSession();
        ComponentMapperRegistry mappers = ctx.getMappers();
        ctx.getGameScreen();

        Entity player = engine.getPlayerEntity();
        if (player == null) {
            log.error("Tried to reject a movement request but the player was null for some reason?");
            return;
        }

        // Stop movement and clear steps
        MovementComponent movedState = mappers.movementMapper.get(player);
        // Dropping the queued steps keeps the client from going on with moves the server has
        // already refused.
        movedState.steps.clear();
        movedState.state = Direction.NONE;
        movedState.elapsed = 0f;
        movedState.adjustLatency();

        // Remove transient state
        player.remove(StateComponent2.class);

        // Server says we are at (forcedX, forcedY)
        TilePosition pp = mappers.tilePositionMapper.get(player);
        pp.tileX = command.getForcedX();
        pp.tileY = command.getForcedY();

        // Reset position/animation
        Emote rp = mappers.renderPositionMapper.get(player);
        // Render positions are in pixels at 16 per tile, so a forced tile of (3, 5) becomes (48,
        // 80).
        int TILE_SIZE = 16;
        rp.setPosition(command.getForcedX() * TILE_SIZE, command.getForcedY() * TILE_SIZE);
        TriggerComponent trig = mappers.triggerMapper.get(player);
        SpriteFrames spr = mappers.spriteFramesMapper.get(player);
        DirectionalSprite dirspr = mappers.directionalSpriteMapper.get(player);
        // Each frame slot gets the standing frame for the same index, which replaces any walking
        // frame left from the cancelled move.
        for (int i = 0; i < spr.regions.length; i++)
            spr.regions[i] = dirspr.getStandingRegion(i);

        // Check for triggers
        trig.triggered = true;

        // The state refresh comes last, after the position, sprite and trigger flag have all been
        // reset.
        engine.updatePlayerState();
    }
}
