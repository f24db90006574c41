package game.action;

import actions.dispatch.ServerConnection;
import app.account.AccountScreen;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.input.base.GameScreen;
import myaccount.api.MyAccountCallback;
import myaccount.api.MyAccountResponse;

/**
 * Handler for the account details response. Populates the account screen if it is active.
 */
public class ModifierApplyHandler extends ApiMethodImpl<MyAccountCallback, MyAccountResponse> {

    /**
     * Instantiates a new Api method.
     * @param game to use
     */
    public ModifierApplyHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(MyAccountCallback callback, MyAccountResponse response, ClientGame game, ServerConnection connection) {
        GameScreen screen = game.getGameScreen();
        AccountScreen accountScreen = screen.getTable(AccountScreen.class);

        // The response is dropped unless the account screen is currently active; nothing is kept
        // for later display.
        if (!screen.isActive(accountScreen)) {
            return;
        }
        // The change-over date is passed on in milliseconds, exactly as received.
        accountScreen.populateAccount(response.isEmailVerified(), response.getEmail(), response.getNewEmail(), response.getChangeOverDateMillis());
    }
}
