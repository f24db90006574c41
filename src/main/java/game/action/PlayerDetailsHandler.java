package game.action;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.chat.ui.TradeScreen;
import app.ClientGame;
import app.combat2.CombatWaitDialog;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import playerdetails.GetPlayerDetailsCallback;
import playerdetails.GetPlayerDetailsResponse;

/**
 * Handler for player details responses from the server. If neither the combat wait dialog nor the trade screen
 * is showing, the key event router is shown instead; otherwise the trade screen is updated and made active.
 */
public class PlayerDetailsHandler extends ApiMethodImpl<GetPlayerDetailsCallback, GetPlayerDetailsResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public PlayerDetailsHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(GetPlayerDetailsCallback callback, GetPlayerDetailsResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        TradeScreen tradeScreen;

        // Details are only applied while the combat wait dialog or the trade screen is up;
        // otherwise the response is discarded and the key event router is shown instead.
        if (!screen.isShowing(CombatWaitDialog.class) && !screen.isShowing(TradeScreen.class)) {
            screen.showTable(KeyEventRouter.class);
            return;
        }

        tradeScreen = screen.getTable(TradeScreen.class);
        tradeScreen.updateInfo(callback, response);
        // The trade screen is made active only after its info is updated, so it becomes active
        // with the received details already applied.
        screen.setActiveTable(tradeScreen);
    }

}
