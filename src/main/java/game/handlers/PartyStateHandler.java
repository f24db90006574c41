package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.SupporterStatusChangedCommand;
import game.Game;
import actions.dispatch.ServerConnection;
import app.assets.PlayerData;

public class PartyStateHandler extends AbstractApiCall<SupporterStatusChangedCommand> {

    public PartyStateHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(SupporterStatusChangedCommand parameters, Game game,
            ServerConnection connection) {
        // Copies both supporter fields from the command onto the connector's player data; the
        // expiry is written before the flag.
        PlayerData playerData = game.getConnector();
        playerData.setSupporterUntil(parameters.getSupporterUntil());
        playerData.setSupporter(parameters.getSupporter());
    }

}
