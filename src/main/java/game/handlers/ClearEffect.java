package game.handlers;

import app.api.impl.AbstractApiCall;
import commands.PlayerZoneChangedCommand;
import core.Game;
import actions.dispatch.ServerConnection;

/**
 * Passes the player's new zone name on to the connector.
 */
public class ClearEffect extends AbstractApiCall<PlayerZoneChangedCommand> {

    public ClearEffect(Game game) {
	super(game);
    }

    @Override
    public void handle(PlayerZoneChangedCommand nze, Game game, ServerConnection source) {
	// The zone name is handed to the connector unchanged; no other state changes here.
	game.getConnector().setZone(nze.getZoneName());
    }
}
