/*
 * Forwards a party member's new rank, keyed by member id, from the server command to the client
 * party service obtained through the in-game engine. The handler keeps no state and makes no
 * checks of its own.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PartyMemberRankChangedCommand;

public class PartyMemberRankChangedCommandHandler extends ClientSideActionHandler<PartyMemberRankChangedCommand> {

    public PartyMemberRankChangedCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PartyMemberRankChangedCommand action, MirageGame game, Connection connection) {
        game.getIngameEngine().getClientPartyService().partyMemberRankChanged(action.getPartyMemberId(), action.getPartyRank());
    }
}
