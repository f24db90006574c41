package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerZoneChangedCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;

/**
 * Passes the player's new zone name on to the connector.
 */
public class ClearEffect extends AbstractApiCall<PlayerZoneChangedCommand> {

    public ClearEffect(ClientGame game) {
	super(game);
    }

    @Override
    public void execute(PlayerZoneChangedCommand nze, ClientGame game, ServerConnection source) {
	// The zone name is handed to the connector unchanged; no other state changes here.
	game.getPlayerData().setZoneName(nze.getZoneName());
    }
}
