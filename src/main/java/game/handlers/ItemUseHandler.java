/*
 * Stores the intoxication value from a SetIntoxicationCommand in the game's player data.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.SetIntoxicationCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class ItemUseHandler extends AbstractApiCall<SetIntoxicationCommand> {

    public ItemUseHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(SetIntoxicationCommand parameter, ClientGame game, ServerConnection connection) {
        // The new value overwrites the old one, and this method does nothing else.
        game.getPlayerData().setIntoxication(parameter.getIntoxication());
    }
}
