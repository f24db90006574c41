/*
 * Shows the result of a cancelled trade in the trade window. It makes that window the active table
 * only when the second trade window is showing or the first one is already active; otherwise the
 * result is set without changing which table is active.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import app.ClientGame;
import app.input.base.GameScreen;
import commands.PlayerTradeCancelledCommand;
import trade.ui.TradeWindow;
import trade.ui.TradeWindow2;

public class TradeCancelledHandler extends AbstractApiCall<PlayerTradeCancelledCommand> {

	public TradeCancelledHandler(ClientGame context) {
		super(context);
	}

	@Override
	public void execute(PlayerTradeCancelledCommand command, ClientGame context, ServerConnection connection) {
		GameScreen ui = context.getGameScreen();
		TradeWindow trade = ui.getTable(TradeWindow.class);
		trade.showTradeResult(command.getTradeStatus());
		if (ui.isShowing(TradeWindow2.class) || ui.isActive(trade)) {
			ui.setActiveTable(trade);
		}
	}

}
