/*
 * Reacts to the reply to a trade initiation: any status other than SUCCESSFUL is shown in the
 * trade window, which is then made active, while a successful status changes nothing here.
 */
package game.action;

import commands.PlayerTradeCancelledCommand;
import trade.ui.TradeWindow;

import ralvador.InitiateTradeCallback;
import ralvador.InitiateTradeResponse;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;

public class ErrorCodeAction extends ApiMethodImpl<InitiateTradeCallback, InitiateTradeResponse> {

    public ErrorCodeAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(InitiateTradeCallback callback, InitiateTradeResponse message, ClientGame game, ServerConnection connection) {
        if (message.getTradeStatus() != PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL) {
            TradeWindow window = game.getGameScreen().getTable(TradeWindow.class);
            // The raw status is handed to the window rather than mapped to a message in this
            // class.
            window.showTradeResult(message.getTradeStatus());
            game.getGameScreen().setActiveTable(window);
        }
    }
}
