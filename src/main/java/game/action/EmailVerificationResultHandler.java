/*
 * Turns the server's answer to a resend-email-verification request into a message dialog.
 * doExecute acts only when the screen's active table is the CombatWaitDialog. It fills the
 * MessageDialog with a title and message chosen by the response type, passes AccountScreen as the
 * dialog's third argument in every case, and then makes the dialog active.
 */
package game.action;

import actions.dispatch.ServerConnection;
import app.account.AccountScreen;
import app.api.impl.ApiMethodImpl;
import app.combat2.CombatWaitDialog;
import app.combat2.MessageDialog;
import app.ClientGame;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.verification.email.ResendEmailVerificationCallback;
import app.verification.email.ResendEmailVerificationResponse;

import com.badlogic.gdx.utils.I18NBundle;

/**
 * Shows the result of resending the email verification.
 */
public class EmailVerificationResultHandler extends
    ApiMethodImpl<ResendEmailVerificationCallback, ResendEmailVerificationResponse> {
    public EmailVerificationResultHandler(final ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(final ResendEmailVerificationCallback callback,
                       final ResendEmailVerificationResponse response,
                       final ClientGame game,
                       final ServerConnection connection) {
        // Only show the result while the wait dialog is still the active table.

        final GameScreen screen = game.getGameScreen();
        // The active table is compared with equals against the screen's CombatWaitDialog; if the
        // user has already moved away from that dialog, the response is dropped and nothing is
        // shown.
        final GameTable activeTable = screen.getActiveTable();

        if (activeTable.equals(screen.getTable(CombatWaitDialog.class))) {
            final MessageDialog messageDialog = screen.getTable(MessageDialog.class);
            final I18NBundle i18n = game.getAssetManager().get("i18n/bundle");

            // Only SUCCESS uses the "success" title and formats the address the email went to into
            // its message; every other listed case uses the "sorry_sadface" title with a fixed
            // message. A type not listed here leaves the dialog's earlier content in place.
            switch (response.getResendCodeResponseType()) {
                case SUCCESS -> messageDialog.setContent(
                    i18n.get("success"),
                    i18n.format("new_verification_email_sent", response.getEmailAddressSentTo()),
                    screen.getTable(AccountScreen.class)
                );
                case ALREADY_VERIFIED -> messageDialog.setContent(
                    i18n.get("sorry_sadface"),
                    i18n.get("email_address_already_verified"),
                    screen.getTable(AccountScreen.class)
                );
                case VERIFICATION_CODE_ALREADY_RESENT_RECENTLY -> messageDialog.setContent(
                    i18n.get("sorry_sadface"),
                    i18n.get("verification_email_sent_too_recently"),
                    screen.getTable(AccountScreen.class)
                );
                case NO_EMAIL_SPECIFIED -> messageDialog.setContent(
                    i18n.get("sorry_sadface"),
                    i18n.get("no_email_address_specified_to_verify"),
                    screen.getTable(AccountScreen.class)
                );
                case ERROR_RESENDING_VERIFICATION -> messageDialog.setContent(
                    i18n.get("sorry_sadface"),
                    i18n.get("something_went_wrong"),
                    screen.getTable(AccountScreen.class)
                );
            }

            // This runs after the switch whatever the response type was, so the dialog is shown
            // even when no case matched.
            screen.setActiveTable(messageDialog);
        }
    }
}
