package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PartyInvitationCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

/**
 * Passes a party invitation on to the asset loader without changing it.
 */
public class PartyInvitationHandler extends AbstractApiCall<PartyInvitationCommand> {

    public PartyInvitationHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PartyInvitationCommand invitation, ClientGame game, ServerConnection connection) {
        game.getAssetLoader().sendPartyInvitation(invitation.getPartyInvitation());
    }
}
