package game.action;

import commands.PlayerTradeCancelledCommand;
import trade.ui.TradeWindow;

import ralvador.RalvaDorCallback;
import ralvador.RalvaDorResponse;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;

public class ErrorCodeAction extends ApiMethodImpl<RalvaDorCallback, RalvaDorResponse> {

    public ErrorCodeAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(RalvaDorCallback callback, RalvaDorResponse message, ClientGame game, ServerConnection connection) {
        // A successful start shows nothing here; any other status opens the trade window set to
        // that status.
        if (message.getTradeStatus() != PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL) {
            TradeWindow window = game.getLoginScreen().getTable(TradeWindow.class);
            window.showTradeResult(message.getTradeStatus());
            game.getLoginScreen().setActiveTable(window);
        }
    }
}
