/*
 * Shows the result of asking the server to resend an email verification code, but only while the
 * loading table is still active. On success the message names the address the response says the
 * code went to. Each known failure type has its own message. Every outcome, success or failure,
 * passes the My Account table to the notification, which then becomes the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode.ResendEmailVerificationResponse;

public class ResendEmailVerificationCodeResponseHandler extends ClientSideRespondingActionHandler<ResendEmailVerificationCallback, ResendEmailVerificationResponse> {

    public ResendEmailVerificationCodeResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(ResendEmailVerificationCallback aRequest, ResendEmailVerificationResponse aResponse, MirageGame game, Connection connection) {
        final IngameScreen ingameScreen = game.getIngameScreen();

        // If the player has left the loading table, the reply is dropped and nothing on screen
        // changes.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();

            if (aResponse.isSuccessful()) {
                // The address in the message comes from the response and is not looked up on the
                // client.
                androidNotificationTable.load("Success", "Your code has been sent to " + aResponse.getEmailAddressSentTo() + "! Check your spam folder!", ingameScreen.getAndroidMyAccountTable());
            } else {
                // The switch has no default branch. For a failure type not listed, no load call is
                // made here, yet the notification is still made active below.
                switch(aResponse.getResendEmailVerificationCodeFailureType()) {
                    case ALREADY_VERIFIED:
                        androidNotificationTable.load("Sorry :(", "Your email address is already verified.", ingameScreen.getAndroidMyAccountTable());
                    break;

                    case REQUESTED_TOO_RECENTLY:
                        androidNotificationTable.load("Sorry :(", "You have requested too many codes recently.", ingameScreen.getAndroidMyAccountTable());
                    break;

                    case NO_EMAIL_SPECIFIED:
                        androidNotificationTable.load("Sorry :(", "No email address specified to verify.", ingameScreen.getAndroidMyAccountTable());
                    break;

                    case ERROR_GENERATING_CODE:
                        androidNotificationTable.load("Sorry :(", "There was an error generating the verification code.", ingameScreen.getAndroidMyAccountTable());
                    break;
                }
            }

            // Runs after both branches, so success and failure alike end on the notification
            // table.
            ingameScreen.setActiveTable(androidNotificationTable);
        }
    }
}
