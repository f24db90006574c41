/*
 * Turns a change-password reply into a message dialog. The reply's code picks a localized title
 * and message, and the account screen is handed to the dialog with them. The dialog then becomes
 * the active table. Replies are ignored unless the combat wait dialog is the active table at the
 * moment the reply arrives.
 */
package game.action;

import app.account.AccountScreen;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.input.base.GameScreen;
import app.ClientGame;
import com.badlogic.gdx.utils.I18NBundle;
import actions.dispatch.ServerConnection;
import network.account.ChangePasswordCallback;
import network.account.ChangePasswordResponse;

public class ChangePasswordHandler extends ApiMethodImpl<ChangePasswordCallback, ChangePasswordResponse> {
    public ChangePasswordHandler(ClientGame game) {super(game);}

    @Override
    public void doExecute(ChangePasswordCallback changePasswordCallback, ChangePasswordResponse changePasswordResponse, ClientGame game, ServerConnection serverConnection) {
        GameScreen gameScreen = game.getGameScreen();
        // The handler acts only while the combat wait dialog is the active table. Otherwise it
        // returns before touching the message dialog, and the current screen stays.
        if (!gameScreen.getActiveTable().equals(gameScreen.getTable(CombatWaitDialog.class))) { return; }
        MessageDialog dialog = gameScreen.getTable(MessageDialog.class);

        // The strings come from the bundle under this asset path. The asset manager's get throws
        // if that bundle has not been loaded yet.
        final I18NBundle bundles = game.getAssetManager().get("i18n/bundle");

        switch (changePasswordResponse.getChangePasswordResponseCode()) {
            // SUCCESS is the only case with the success title. Every failure code shares the
            // sorry_sadface title and differs only in its message key.
            case SUCCESS:
                dialog.setContent(bundles.get("success"), bundles.get("your_password_has_been_changed"), gameScreen.getTable(AccountScreen.class));
                break;
            case INCORRECT_PASSWORD:
                dialog.setContent(bundles.get("sorry_sadface"), bundles.get("your_current_password_is_incorrect"), gameScreen.getTable(AccountScreen.class));
                break;
            case PASSWORD_TOO_SHORT:
                dialog.setContent(bundles.get("sorry_sadface"), bundles.get("your_new_password_is_too_short"), gameScreen.getTable(AccountScreen.class));
                break;
            case PASSWORD_TOO_LONG:
                dialog.setContent(bundles.get("sorry_sadface"), bundles.get("your_new_password_is_too_long"), gameScreen.getTable(AccountScreen.class));
                break;
            case PASSWORD_SAME_AS_EXISTING:
                dialog.setContent(bundles.get("sorry_sadface"), bundles.get("your_new_password_must_be_different_to_your_current_one"), gameScreen.getTable(AccountScreen.class));
                break;
            case SOMETHING_WENT_WRONG_SETTING_IT:
                dialog.setContent(bundles.get("sorry_sadface"), bundles.get("something_went_wrong_while_saving_your_new_password"), gameScreen.getTable(AccountScreen.class));
                break;
        }
        // This runs after the switch for every code. A code with no case here leaves the dialog's
        // earlier content in place but still activates the dialog.
        gameScreen.setActiveTable(dialog);
    }
}
