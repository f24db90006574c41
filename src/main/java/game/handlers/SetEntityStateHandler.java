/*
 * Forwards a player-left-party notice to the party manager with the party id and the departing
 * member; any roster change happens inside onPlayerLeftParty.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerLeftPartyCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class SetEntityStateHandler extends AbstractApiCall<PlayerLeftPartyCommand> {

    public SetEntityStateHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerLeftPartyCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getPartyManager()
                .onPlayerLeftParty(parameters.getPartyId(), parameters.getPartyMember());
    }

}
