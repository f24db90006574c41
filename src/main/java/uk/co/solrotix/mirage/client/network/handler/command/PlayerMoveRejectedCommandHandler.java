/*
 * Rolls the local player back when the server refuses a move. Queued and in-progress grid movement
 * is discarded, and the entity is snapped to the server's tile. Its sprite is reset to standing
 * frames, input is turned back on, and the in-game screen's safe or unsafe state is worked out
 * again for the new tile. The steps run in that order so the safe check reads the corrected grid
 * position. A missing player entity is logged and ignored.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.ThePlayerComponent;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerMoveRejectedCommand;
import uk.co.solrotix.mirage.shared.statics.Direction;

public class PlayerMoveRejectedCommandHandler extends ClientSideActionHandler<PlayerMoveRejectedCommand> {
	private static final Logger log = LoggerFactory.getLogger(PlayerMoveRejectedCommandHandler.class);

	public PlayerMoveRejectedCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerMoveRejectedCommand action, final MirageGame game, final Connection connection) {
		final IngameEngine ingameEngine = game.getIngameEngine();
		final ComponentRetriever componentRetriever = game.getComponentRetriever();
		final IngameScreen ingameScreen = game.getIngameScreen();

		final Entity player = ingameEngine.getPlayerEntity();

		if (player == null) {
			log.error("Tried to reject a movement request but the player was null for some reason?");
			return;
		}

		// Clear the queue

		final GridMovementComponent gridMovement = componentRetriever.GRID_MOVEMENT.get(player);
		// Dropping queued steps stops later movement from replaying moves the server has already
		// refused.
		gridMovement.movementQueue.clear();
		gridMovement.direction = Direction.NONE;
		gridMovement.moveTime = 0;
		// Called only after direction and moveTime are cleared, so the recalculation works from
		// the stopped state.
		gridMovement.calculateTilesPerSec();
		// Removing the marker takes the entity out of any system that filters on
		// MovingMarkerComponent.
		player.remove(MovingMarkerComponent.class);

		// Snap the player to the correct position

		final GridPositionComponent gridPosition = componentRetriever.GRID_POSITION.get(player);
		gridPosition.x = action.getForcedX();
		gridPosition.y = action.getForcedY();
		// The render position is the forced grid position scaled by 16, so forced tile (3, 5)
		// renders at (48, 80). Setting it here keeps the drawn sprite on the logical tile at once.
		componentRetriever.RENDER_POSITION.get(player).setPosition(action.getForcedX() * 16, action.getForcedY() * 16);

		// Mark as no longer having the input rejected

		final ThePlayerComponent thePlayer = componentRetriever.THE_PLAYER.get(player);
		final SpriteComponent sprite = componentRetriever.SPRITE.get(player);
		final SpriteMovementAnimationComponent spriteMovementAnimation = componentRetriever.SPRITE_MOVEMENT_ANIMATION.get(player);

		// Each sprite layer is replaced by index with its standing frame, so no walking frame is
		// left showing after the snap.
		for (int i = 0; i < sprite.spriteLayers.length; i++) {
			sprite.spriteLayers[i] = spriteMovementAnimation.getStandingFrame(i);
		}

		// Input is re-enabled only after position and sprite are settled, so the next move starts
		// from the corrected tile.
		thePlayer.isAcceptingInput = true;

		// Check if the player is still on a safe tile

		if (game.getIngameEngine().getMapData().getTileData(gridPosition.x, gridPosition.y).safe) {
			ingameScreen.safe();
		}
		else {
			ingameScreen.noLongerSafe();
		}
	}
}
