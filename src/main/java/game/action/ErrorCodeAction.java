package game.action;

import commands.ResultCodes;
import actions.dispatch.Views;
import app.api.impl.ApiCalls;
import app.core.Game;
import ralvador.ErrorTypes;
import trade.ui.ErrorComponents2;

public class ErrorCodeAction extends ApiCalls.ApiMethodImpl<ErrorTypes.RalvaDorCallback, ErrorTypes.RalvaDorResponse> {

    public ErrorCodeAction(Game game) {
        super(game);
    }

    @Override
    public void execute(ErrorTypes.RalvaDorCallback callback, ErrorTypes.RalvaDorResponse message, Game game, Views.ServerConnection connection) {
        // A successful start shows nothing here; any other status opens the trade window set to
        // that status.
        if (message.getTradeStatus() != ResultCodes.TradeStatus.SUCCESSFUL) {
            ErrorComponents2.TradeWindow window = game.getLoginScreen().getTable(ErrorComponents2.TradeWindow.class);
            window.showTradeResult(message.getTradeStatus());
            game.getLoginScreen().setActiveTable(window);
        }
    }
}
