/*
 * Hands an add-level-gate command to the entity factories, which create an item entity from it;
 * the handler keeps no state and makes no checks.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.AddLevelGateCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class PartyMemberRemoveHandler extends AbstractApiCall<AddLevelGateCommand> {

    public PartyMemberRemoveHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(AddLevelGateCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getEntityFactories().createItemEntity(parameters);
    }

}
