/*
 * Pushes the server's current time into the game session's sound system as the realm time, passing
 * true as the second argument on every update.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.CurrentTimeCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

public class SetPartyLeaderHandler extends AbstractApiCall<CurrentTimeCommand> {

    public SetPartyLeaderHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(CurrentTimeCommand parameters, ClientGame game,
            ServerConnection connection) {
        game.getGameSession().getSoundSystem().setRealmTime(parameters.getTime(), true);
    }

}
