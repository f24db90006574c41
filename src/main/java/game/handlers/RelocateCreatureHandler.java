/*
 * Adds a liquid splat to the world entity manager at the tile given by the command's grid
 * position, with the liquid and the time to expiry taken from the command as sent.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.LiquidSplatEntityCommand;

public class RelocateCreatureHandler extends AbstractApiCall<LiquidSplatEntityCommand> {

	public RelocateCreatureHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(LiquidSplatEntityCommand command, ClientGame context, ServerConnection connection) {
		context.getGameSession().getWorldEntityManager().addLiquidSplat(command.getLiquid(), command.getGridPositionComponent().tileX, command.getGridPositionComponent().tileY, command.getTimeToExpiry());
	}

}
