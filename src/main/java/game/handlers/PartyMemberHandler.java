/*
 * Passes an add-portal command straight to the game's entity factories, which build a portal
 * entity from it; nothing else is read or changed here.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.AddPortalCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class PartyMemberHandler extends AbstractApiCall<AddPortalCommand> {

    public PartyMemberHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(AddPortalCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getEntityFactories().createPortalEntity(parameters);
    }

}
