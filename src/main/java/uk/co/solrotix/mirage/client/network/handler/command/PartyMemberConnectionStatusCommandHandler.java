/*
 * Passes a party member's connection status change, identified by member id, from the server
 * command to the client party service held by the in-game engine. Any display or bookkeeping of
 * that status is left to the service.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberConnectionStatusCommand;

public class PartyMemberConnectionStatusCommandHandler extends ClientSideActionHandler<PartyMemberConnectionStatusCommand> {

    public PartyMemberConnectionStatusCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PartyMemberConnectionStatusCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().getClientPartyService().partyMemberConnectionStatus(action.getPartyMemberId(), action.getConnectionStatus());
    }
}
