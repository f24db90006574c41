/*
 * Copies the supporter status sent by the server into the shared player data, overwriting both the
 * end time and the supporter flag without comparing them to the values already held.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.SupporterStatusChangedCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.assets.PlayerData;

public class PartyStateHandler extends AbstractApiCall<SupporterStatusChangedCommand> {

    public PartyStateHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(SupporterStatusChangedCommand parameters, ClientGame game,
            ServerConnection connection) {
        PlayerData playerData = game.getPlayerData();
        playerData.setSupporterUntil(parameters.getSupporterUntil());
        playerData.setSupporter(parameters.isSupporter());
    }

}
