package game.handlers;

import app.api.impl.AbstractApiCall;
import app.GameContext;
import commands.PartyMemberConnectionStatusCommand;
import actions.dispatch.ServerConnection;

public class TileBlockerSystem extends AbstractApiCall<PartyMemberConnectionStatusCommand> {

    public TileBlockerSystem(GameContext game) {
        super(game);
    }

    /**
     * Passes the party member id and connection status unchanged to the asset loader's resize.
     */
    @Override
    public void handle(PartyMemberConnectionStatusCommand msg, GameContext game, ServerConnection conn) {

        game.getAssetLoader().resize(msg.getPartyMemberId(), msg.getConnectionStatus());
    }
}
