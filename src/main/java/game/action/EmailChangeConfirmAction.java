/*
 * Shows the result of a request to resend an email-change confirmation, but only when the wait
 * dialog is still the active table as the reply arrives. Each of the five listed response codes
 * maps to a localized title and message, and success formats the address the mail was sent to into
 * its text. Every branch passes the account screen to setContent, and the message dialog is then
 * made active.
 */
package game.action;

import app.account.AccountScreen;

import SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationCallback;
import SrrwH1XaMbrujAY1kUletg85fU.ResendEmailChangeConfirmationResponse;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.ClientGame;
import app.input.base.GameScreen;

public class EmailChangeConfirmAction extends ApiMethodImpl<ResendEmailChangeConfirmationCallback, ResendEmailChangeConfirmationResponse> {

    public EmailChangeConfirmAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(ResendEmailChangeConfirmationCallback callback, ResendEmailChangeConfirmationResponse message, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();
        // If the player has moved to another table, the reply is dropped with no UI change at all.
        if (gameScreen.getActiveTable().equals(gameScreen.getTable(CombatWaitDialog.class))) {
            MessageDialog md = gameScreen.getTable(MessageDialog.class);
            AssetManager a = game.getAssetManager();
            I18NBundle bundle = (I18NBundle) a.get("i18n/bundle");

            // A code not listed here leaves the dialog with whatever content it already held, and
            // that dialog is still made active below.
            switch (message.getResendEmailChangeResponseCode()) {
                case SUCCESS:
                    // The format call fills the bundle pattern with the address taken from the
                    // reply, unlike the error branches, which use fixed strings.
                    md.setContent(bundle.get("success"), bundle.format("new_confirmation_email_has_been_sent_to", message.getEmailAddressSentTo()), gameScreen.getTable(AccountScreen.class));
                    break;

                case EMAIL_CHANGE_ALREADY_CONFIRMED:
                    md.setContent(bundle.get("sorry_sadface"), bundle.get("this_email_transfer_already_confirmed"), gameScreen.getTable(AccountScreen.class));
                    break;

                case NO_EMAIL_CHANGE_IN_PROGRESS:
                    md.setContent(bundle.get("sorry_sadface"), bundle.get("no_email_transfer_is_in_progress"), gameScreen.getTable(AccountScreen.class));
                    break;

                case EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY:
                    md.setContent(bundle.get("sorry_sadface"), bundle.get("confirmation_email_sent_too_recently"), gameScreen.getTable(AccountScreen.class));
                    break;

                case ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION:
                    md.setContent(bundle.get("sorry_sadface"), bundle.get("error_sending_confirmation_email"), gameScreen.getTable(AccountScreen.class));
                    break;
            }

            gameScreen.setActiveTable(md);
        }
    }
}
