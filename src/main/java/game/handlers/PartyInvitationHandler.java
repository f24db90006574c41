package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PartyInvitationCommand;
import game.Game;
import actions.dispatch.ServerConnection;

/**
 * Passes a party invitation on to the asset loader without changing it.
 */
public class PartyInvitationHandler extends AbstractApiCall<PartyInvitationCommand> {

    public PartyInvitationHandler(Game game) {
        super(game);
    }

    @Override
    public void run(PartyInvitationCommand invitation, Game game, ServerConnection connection) {
        game.getAssetLoader().sendPartyInvitation(invitation.getPartyInvitation());
    }
}
