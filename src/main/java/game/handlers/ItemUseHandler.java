package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.SetIntoxicationCommand;
import game.Game;
import actions.dispatch.ServerConnection;

/**
 * Sends the intoxication value from the command to the connector as an item use.
 */
public class ItemUseHandler extends AbstractApiCall<SetIntoxicationCommand> {

    public ItemUseHandler(Game game) {
        super(game);
    }

    @Override
    public void run(SetIntoxicationCommand parameter, Game game, ServerConnection connection) {
        game.getConnector().useItem(parameter.getIntoxication());
    }
}
