/*
 * Passes a party member's new rank straight to the party manager, keyed by the member id the
 * server sent; the handler keeps no state of its own.
 */
package game.handlers;

import app.ClientGame;
import app.api.impl.AbstractApiCall;
import actions.dispatch.ServerConnection;
import commands.PartyMemberRankChangedCommand;

public class PartyRankChangeHandler extends AbstractApiCall<PartyMemberRankChangedCommand> {

    public PartyRankChangeHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(PartyMemberRankChangedCommand command, ClientGame context, ServerConnection connection) {
        context.getPartyManager().setMemberRole(command.getPartyMemberId(), command.getPartyRank());
    }
}
