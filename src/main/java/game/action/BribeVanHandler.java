package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.purchases.PurchaseHistoryScreen;
import bribevan.GetBribeVanCallback;
import bribevan.GetBribeVanResponse;

/**
 * Handler for response from Google Play purchases history. Shows the history on the purchase history screen.
 */
public class BribeVanHandler extends ApiMethodImpl<GetBribeVanCallback, GetBribeVanResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public BribeVanHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(GetBribeVanCallback callback, GetBribeVanResponse response, ClientGame game, ServerConnection connection) {
        // The whole response goes to the purchase history screen. There is no check that the
        // screen is showing or active, so it is updated either way.
        game.getGameScreen().getTable(PurchaseHistoryScreen.class).showHistory(response);
    }
}
