package game.handlers;

import app.api.impl.AbstractApiCall;
import app.GameContext;
import commands.AddSignCommand;
import actions.dispatch.ServerConnection;

public class AddSignHandler extends AbstractApiCall<AddSignCommand> {

    public AddSignHandler(GameContext game) {
        super(game);
    }

    /**
     * The whole command goes to the UI handler; this handler reads none of its fields.
     */
    @Override
    public void handle(AddSignCommand msg, GameContext game, ServerConnection conn) {

        game.getUiHandler().addSign(msg);
    }
}
