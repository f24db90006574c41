/*
 * Handles a trade offer from the server by passing its currency and offered items to the trade
 * window on the game screen, which then shows them.
 */
package game.handlers;

import app.ClientGame;

import app.api.impl.AbstractApiCall;
import app.input.base.GameScreen;
import commands.PlayerTradeOfferCommand;
import actions.dispatch.ServerConnection;
import trade.ui.TradeWindow2;

public class StatSyncHandler extends AbstractApiCall<PlayerTradeOfferCommand> {

    public StatSyncHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void execute(PlayerTradeOfferCommand o, ClientGame game, ServerConnection s) {
        GameScreen login = game.getGameScreen();
        // The window is looked up on the current game screen on every call rather than held by the
        // handler.
        TradeWindow2 trade = login.getTable(TradeWindow2.class);
        //Show this damn thing
        trade.showTrade(o.getCurrency(), o.getItemsOffered());
    }
}
