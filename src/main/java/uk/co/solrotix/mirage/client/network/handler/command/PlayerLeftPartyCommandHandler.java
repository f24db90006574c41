/*
 * Reacts to a server command saying a player left a party. It passes the party id and the member
 * who left to the client party service, and the handler keeps no state of its own.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerLeftPartyCommand;

public class PlayerLeftPartyCommandHandler extends ClientSideActionHandler<PlayerLeftPartyCommand> {
	public PlayerLeftPartyCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final PlayerLeftPartyCommand action, final MirageGame game, final Connection connection) {
		game.getIngameEngine().getClientPartyService().playerLeftParty(action.getPartyId(), action.getPartyMember());
	}
}
