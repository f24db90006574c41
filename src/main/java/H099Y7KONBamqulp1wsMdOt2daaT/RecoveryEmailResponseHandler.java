/*
 * Handles the server's reply to a password reset email request by showing one localized dialog for
 * each response code. An unknown email leads back to the recovery screen so another address can be
 * entered. A recent resend or a newly sent code leads to the main menu. The connection is closed
 * after every outcome, so each request needs its own connection.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.recovery.EmailRecoveryScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.OkDialog;
import com.badlogic.gdx.utils.I18NBundle;
import passwordreset.RequestPasswordResetCallback;
import passwordreset.RequestPasswordResetResponse;
import passwordreset.RequestPasswordResetResponse.RequestPasswordResetResponseCode;

public class RecoveryEmailResponseHandler extends ApiMethodImpl<RequestPasswordResetCallback, RequestPasswordResetResponse> {

    public RecoveryEmailResponseHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(RequestPasswordResetCallback callback, RequestPasswordResetResponse response, ClientGame game, ServerConnection connection) {
        RequestPasswordResetResponseCode code = response.getRequestPasswordResetResponseCode();

        I18NBundle bundle = game.getAssetManager().get("i18n/bundle");

        switch (code) {
            case UNKNOWN_EMAIL:
                // This is the only outcome that returns to the recovery screen instead of the main
                // menu.
                game.getCurrentScreen().show(new OkDialog(bundle.get("unknown_email"), new EmailRecoveryScreen(game)));
                break;
            case ALREADY_SENT_RECENTLY:
                game.getCurrentScreen().show(new OkDialog(bundle.get("recovery_email_sent_too_recently"), new MainMenuScreen(game)));
                break;
            case NEW_CODE_SENT:
                game.getCurrentScreen().show(new OkDialog(bundle.get("check_your_email_exclamation"), new MainMenuScreen(game)));
                break;
        }

        // This sits outside the switch, so it runs even for a code with no matching case.
        connection.disconnect();
    }
}
