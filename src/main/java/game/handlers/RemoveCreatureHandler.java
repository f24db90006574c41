package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.PlayerInvitedToPartyCommand;

public class RemoveCreatureHandler extends AbstractApiCall<PlayerInvitedToPartyCommand> {

	public RemoveCreatureHandler(ClientGame context) {
		super(context);
	}

	/**
	 * Passes the command's party invitation to the asset loader's removeInvitation; the connection
	 * is not used.
	 */
	@Override
	public void execute(PlayerInvitedToPartyCommand command, ClientGame context, ServerConnection connection) {
		context.getAssetLoader().removeInvitation(command.getPartyInvitation());
	}

}
