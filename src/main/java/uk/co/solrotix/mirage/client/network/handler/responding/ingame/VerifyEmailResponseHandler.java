/*
 * Shows the outcome of an email verification request as a notification on the in-game screen. It
 * acts only while the Android loading table is the active table. It loads the notification table
 * with a title and message chosen from the response, then makes that table active. Each message is
 * loaded with the Android my-account table as its third argument.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.verifyemail.VerifyEmailResponse;

public class VerifyEmailResponseHandler extends ClientSideRespondingActionHandler<VerifyEmailCallback, VerifyEmailResponse> {

    public VerifyEmailResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(VerifyEmailCallback base, VerifyEmailResponse response, MirageGame game, Connection connection) {
        IngameScreen ingameScreen = game.getIngameScreen();

        // Safety check. Ensure the loading table is up.
        if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            // Loading table wasn't shown, so the active table is left as it is
            return;
        }

        AndroidNotificationTable notificationTable = ingameScreen.getAndroidNotificationTable();

        if (response.isSuccessful()) {
            // The address in the message comes from the response rather than the request, so it
            // names the email the server reports as linked.
            notificationTable.load("Success", "Your account is now linked to " + response.getEmail() + "! " +
                        "Remember, you will now have to login using this address.", ingameScreen.getAndroidMyAccountTable());
        } else {
            // Each known failure type gets its own message under the same title. A failure type
            // not listed here reaches default, which loads nothing before the table is activated
            // below.
            switch (response.getVerifyEmailFailureType()) {
                case EMAIL_ALREADY_TAKEN:
                    notificationTable.load("Sorry :(", "This email address is already taken.", ingameScreen.getAndroidMyAccountTable());
                    break;
                case ALREADY_VERIFIED:
                    notificationTable.load("Sorry :(", "Your email address is already verified.", ingameScreen.getAndroidMyAccountTable());
                    break;
                case INVALID_CODE:
                    notificationTable.load("Sorry :(", "That verification code was not correct.", ingameScreen.getAndroidMyAccountTable());
                    break;
                default:
                    break;
            }
        }

        // This runs for both success and failure, replacing the active loading table with the
        // notification table.
        ingameScreen.setActiveTable(notificationTable);
    }

}
