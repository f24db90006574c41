/*
 * Handles an AddSignCommand by passing the whole message to the game's entity factories, which
 * build an actor entity from it.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.ClientGame;
import commands.AddSignCommand;
import actions.dispatch.ServerConnection;

public class AddSignHandler extends AbstractApiCall<AddSignCommand> {

    public AddSignHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(AddSignCommand msg, ClientGame game, ServerConnection conn) {

        game.getEntityFactories().createActorEntity(msg);
    }
}
