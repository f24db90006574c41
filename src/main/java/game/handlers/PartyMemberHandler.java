package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.CreatePortalCommand;
import game.Game;
import actions.dispatch.ServerConnection;

public class PartyMemberHandler extends AbstractApiCall<CreatePortalCommand> {

    public PartyMemberHandler(Game game) {
        super(game);
    }

    /**
     * Forwards the portal command unchanged to the UI handler; no game state is changed here.
     */
    @Override
    public void handle(CreatePortalCommand parameters, Game game,
            ServerConnection connection) {
        game.getUiHandler().handle(parameters);
    }

}
