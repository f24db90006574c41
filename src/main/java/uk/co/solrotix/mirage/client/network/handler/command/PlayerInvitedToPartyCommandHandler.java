/*
 * Hands a party invitation received from the server to the client party service through the
 * in-game engine. The handler only forwards the invitation and leaves showing or answering it to
 * that service.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInvitedToPartyCommand;

public class PlayerInvitedToPartyCommandHandler extends ClientSideActionHandler<PlayerInvitedToPartyCommand> {

    public PlayerInvitedToPartyCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerInvitedToPartyCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().getClientPartyService().partyInvitationReceived(action.getPartyInvitation());
    }
}
