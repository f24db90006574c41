/*
 * Receives a high-score list command from the server and passes its holders to the high-scores
 * table, which is reached through the character table of the in-game screen.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.HighScoreListCommand;

public class HighScoresListCommandHandler extends ClientSideActionHandler<HighScoreListCommand> {

    public HighScoresListCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(HighScoreListCommand action, MirageGame game, Connection connection) {
        // The getter chain expects the in-game screen and its tables to exist when this command
        // arrives.
        game.getIngameScreen().getAndroidCharacterTable().getHighScoresTable().setHighScores(action.getHighScoreHolders());
    }
}
