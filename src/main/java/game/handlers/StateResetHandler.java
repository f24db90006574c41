/*
 * Handles the high score list command by passing its score holders to the hotkeys panel of the
 * game screen's sidebar, which refreshes the scores it shows.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import commands.HighScoreListCommand;
import app.ClientGame;
import app.combat2.SidebarPanel;

public class StateResetHandler extends AbstractApiCall<HighScoreListCommand> {

    public StateResetHandler(ClientGame context) {
        super(context);
    }

    @Override
    public void execute(HighScoreListCommand highScoreListCommand, ClientGame context, ServerConnection serverConnection) {
        context.getGameScreen().getTable(SidebarPanel.class).getHotkeysPanel()
                .refreshScores(highScoreListCommand.getHighScoreHolders());
    }
}
