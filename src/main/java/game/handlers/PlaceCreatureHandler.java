/*
 * Forwards a party-join notice from the server to the party manager, passing the party id and the
 * joining member as received.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.PlayerJoinedPartyCommand;

public class PlaceCreatureHandler extends AbstractApiCall<PlayerJoinedPartyCommand> {

	public PlaceCreatureHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(PlayerJoinedPartyCommand command, ClientGame context, ServerConnection connection) {
		context.getPartyManager().onPlayerJoinedParty(command.getPartyId(), command.getPartyMember());
	}

}
