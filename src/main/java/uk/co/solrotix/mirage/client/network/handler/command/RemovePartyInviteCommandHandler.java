/*
 * When the server withdraws a party invitation, hands that invitation to the client party
 * service's partyInvitationRejected. The handler calls nothing else and keeps no state.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.RemovePartyInviteCommand;

public class RemovePartyInviteCommandHandler extends ClientSideActionHandler<RemovePartyInviteCommand> {
	public RemovePartyInviteCommandHandler(final MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(final RemovePartyInviteCommand action, final MirageGame game, final Connection connection) {
		game.getIngameEngine().getClientPartyService().partyInvitationRejected(action.getPartyInvitation());
	}
}
