package game.handlers;

import actions.dispatch.Views;
import app.api.impl.AbstractApiCall;
import app.core.GameContext;
import commands.Messages;

/**
 * Each PVE combat command sets the connector flag to true; this handler never clears it.
 */
public class SetFlagHandler extends AbstractApiCall<Messages.PlayerInPveCombatCommand> {

	public SetFlagHandler(GameContext context) {
		super(context);
	}

	@Override
	public void handle(Messages.PlayerInPveCombatCommand packet, GameContext ctx, Views.ServerConnection connection) {
		ctx.getConnector().setFlag(true);
	}
}
