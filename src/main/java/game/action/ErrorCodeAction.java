package game.action;

import ralvador.RalvaDorCallback;
import ralvador.RalvaDorResponse;

import commands.ResultCodes;
import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import trade.ui.ErrorComponents2;

public class ErrorCodeAction extends ApiMethodImpl<RalvaDorCallback, RalvaDorResponse> {

    public ErrorCodeAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(RalvaDorCallback callback, RalvaDorResponse message, ClientGame game, ServerConnection connection) {
        // A successful start shows nothing here; any other status opens the trade window set to
        // that status.
        if (message.getTradeStatus() != ResultCodes.TradeStatus.SUCCESSFUL) {
            ErrorComponents2.TradeWindow window = game.getLoginScreen().getTable(ErrorComponents2.TradeWindow.class);
            window.showTradeResult(message.getTradeStatus());
            game.getLoginScreen().setActiveTable(window);
        }
    }
}
