/*
 * Marks a friend as offline in the sidebar's vitals panel when the server reports that friend
 * going offline, looking the friend up by the hero id carried in the command.
 */
package game.handlers;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.FriendWentOfflineCommand;
import app.ClientGame;
import actions.dispatch.ServerConnection;
import app.combat2.SidebarPanel;

public class ClearHoldHandler extends AbstractApiCall<FriendWentOfflineCommand> {
    public ClearHoldHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(FriendWentOfflineCommand command, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();
        gameScreen.getTable(SidebarPanel.class).getVitalsPanel()
                .setOnlineStatus(command.getFriendHeroId(), false);
    }
}
