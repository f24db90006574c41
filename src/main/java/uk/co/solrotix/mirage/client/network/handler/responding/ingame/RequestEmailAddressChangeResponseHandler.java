/*
 * Turns the reply to an email address change request into a notification, but only while the
 * loading table is still showing. On success the message includes the address the code was sent
 * to, and My Account is passed to the notification. Each failure type chooses its own message, and
 * most of them pass the change email table. After a message is chosen, the notification becomes
 * the active table.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidNotificationTable;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange.RequestEmailAddressChangeResponse;

public class RequestEmailAddressChangeResponseHandler extends ClientSideRespondingActionHandler<RequestEmailAddressChangeCallback, RequestEmailAddressChangeResponse> {

    public RequestEmailAddressChangeResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(RequestEmailAddressChangeCallback aRequest, RequestEmailAddressChangeResponse aResponse, MirageGame game, Connection connection) {
        final IngameScreen ingameScreen = game.getIngameScreen();

        // Replies that arrive after the player has left the loading table are ignored, so no
        // notification appears over another table.
        if (ingameScreen.getActiveTable().equals(ingameScreen.getAndroidLoadingTable())) {
            final AndroidNotificationTable androidNotificationTable = ingameScreen.getAndroidNotificationTable();

            if (aResponse.isSuccessful()) {
                // The address is taken from the response and placed into the message text.
                androidNotificationTable.load("Success", "Your code has been sent to " + aResponse.getEmailSentTo() + "! Check your spam folder!", ingameScreen.getAndroidMyAccountTable());
            } else {
                switch(aResponse.getRequestEmailAddressChangeFailureType()) {
                    // The switch is on the failure type from the response and has no default
                    // branch.
                    case ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT:
                        androidNotificationTable.load("Sorry :(", "This email address is already associated with this account.", ingameScreen.getAndroidChangeEmailTable());
                    break;

                    case INVALID_EMAIL_ADDRESS:
                        androidNotificationTable.load("Sorry :(", "Please specify a valid email address.", ingameScreen.getAndroidChangeEmailTable());
                    break;

                    case SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE:
                        androidNotificationTable.load("Sorry :(", "Something went wrong performing the change >.<;", ingameScreen.getAndroidChangeEmailTable());
                    break;

                    case TAKEN_BY_ANOTHER_ACCOUNT:
                        androidNotificationTable.load("Sorry :(", "That address is already taken by another account.", ingameScreen.getAndroidChangeEmailTable());
                    break;

                    case TOO_MANY_VERIFICATION_CODE_REQUESTS_RECENTLY:
                        // Too many recent requests is the one failure that passes My Account
                        // rather than the change email table.
                        androidNotificationTable.load("Sorry :(", "You have requested too many email changes recently.", ingameScreen.getAndroidMyAccountTable());
                    break;
                }
            }

            // Runs after the success branch and after the switch alike, so the notification table
            // becomes active for every outcome that reaches this point.
            ingameScreen.setActiveTable(androidNotificationTable);
        }
    }
}
