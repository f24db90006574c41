/*
 * Tells the client party service that a member joined, passing the party id and the member from
 * the server command as they are. The handler itself keeps no party state.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerJoinedPartyCommand;

public class PlayerJoinedPartyCommandHandler extends ClientSideActionHandler<PlayerJoinedPartyCommand> {

    public PlayerJoinedPartyCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerJoinedPartyCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().getClientPartyService().playerJoinedParty(action.getPartyId(), action.getPartyMember());
    }
}
