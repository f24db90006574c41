package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.CreatePortalCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class PartyMemberHandler extends AbstractApiCall<CreatePortalCommand> {

    public PartyMemberHandler(ClientGame game) {
        super(game);
    }

    /**
     * Forwards the portal command unchanged to the UI handler; no game state is changed here.
     */
    @Override
    public void execute(CreatePortalCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getUiHandler().handle(parameters);
    }

}
