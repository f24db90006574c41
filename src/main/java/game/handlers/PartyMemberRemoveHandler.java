package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.AddLevelGateCommand;
import game.Game;
import actions.dispatch.ServerConnection;

public class PartyMemberRemoveHandler extends AbstractApiCall<AddLevelGateCommand> {

    public PartyMemberRemoveHandler(Game game) {
        super(game);
    }

    /**
     * Hands the level gate command unchanged to the UI handler; no state is changed here.
     */
    @Override
    public void handle(AddLevelGateCommand parameters, Game game,
            ServerConnection connection) {
        game.getUiHandler().handle(parameters);
    }

}
