package game.action;

import actions.dispatch.Views;
import app.api.impl.ApiMethodImpl;
import app.chat.StockComponents;
import app.combat2.Components3;
import app.core.Game;
import app.input.base.GameScreen;
import moderation.GetModerationLogsCallback;
import moderation.GetModerationLogsResponse;
import moderation2.ModerationLogsScreen;

public class OpenWindowHandler extends ApiMethodImpl<GetModerationLogsCallback, GetModerationLogsResponse> {

    public OpenWindowHandler(Game game) {
        super(game);
    }

    @Override
    public void handle(GetModerationLogsCallback action, GetModerationLogsResponse response, Game game, Views.ServerConnection connection) {
        GameScreen screen = game.getLoginScreen();
        // Logs are shown only while CombatWaitDialog is showing. Otherwise the response is
        // dropped.
        if (screen.isShowing(Components3.CombatWaitDialog.class)) {
            ModerationLogsScreen moderationLogsScreen = screen.getTable(ModerationLogsScreen.class);
            // showLogs returns the table to activate, so the screen switches to that table.
            screen.setActiveTable(moderationLogsScreen.showLogs(response.getViolationDTOs(), StockComponents.ChatPanel2.class));
        }
    }
}
