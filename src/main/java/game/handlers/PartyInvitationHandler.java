/*
 * Passes the party invitation from a PlayerInvitedToPartyCommand to the game's party manager.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerInvitedToPartyCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class PartyInvitationHandler extends AbstractApiCall<PlayerInvitedToPartyCommand> {

    public PartyInvitationHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerInvitedToPartyCommand invitation, ClientGame game, ServerConnection connection) {
        // The handler keeps no state; everything done with the invitation happens in
        // onInvitationReceived.
        game.getPartyManager().onInvitationReceived(invitation.getPartyInvitation());
    }
}
