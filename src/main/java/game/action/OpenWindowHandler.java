/*
 * Displays moderation logs returned by the server, but only while a CombatWaitDialog is showing;
 * otherwise the response is ignored.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ChatPanel2;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.input.base.GameScreen;
import moderation.GetModerationLogsCallback;
import moderation.GetModerationLogsResponse;
import moderation2.ModerationLogsScreen;

public class OpenWindowHandler extends ApiMethodImpl<GetModerationLogsCallback, GetModerationLogsResponse> {

    public OpenWindowHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(GetModerationLogsCallback action, GetModerationLogsResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        if (screen.isShowing(CombatWaitDialog.class)) {
            ModerationLogsScreen moderationLogsScreen = screen.getTable(ModerationLogsScreen.class);
            // showLogs receives the violation list and the ChatPanel2 class, and the table it
            // returns becomes the active one, so the code does not assume that table is the logs
            // screen itself.
            screen.setActiveTable(moderationLogsScreen.showLogs(response.getViolationDTOs(), ChatPanel2.class));
        }
    }
}
