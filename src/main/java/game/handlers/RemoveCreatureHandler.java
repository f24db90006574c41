/*
 * Passes a removed party invitation from the server to the party manager's rejection handler,
 * which receives the invitation object as sent.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.RemovePartyInviteCommand;

public class RemoveCreatureHandler extends AbstractApiCall<RemovePartyInviteCommand> {

	public RemoveCreatureHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(RemovePartyInviteCommand command, ClientGame context, ServerConnection connection) {
		context.getPartyManager().onInvitationRejected(command.getPartyInvitation());
	}

}
