/*
 * Shows the outcome of submitting a recovery code, using the response code's name field as the
 * message. It closes the connection after every outcome.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.SubmitRecoveryCodeTable;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode.SubmitRecoveryCodeResponse;

public class SubmitRecoveryCodeResponseHandler extends ClientSideRespondingActionHandler<SubmitRecoveryCodeCallback, SubmitRecoveryCodeResponse> {
    public SubmitRecoveryCodeResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(SubmitRecoveryCodeCallback callback, SubmitRecoveryCodeResponse response, MirageGame game, Connection connection) {
        SubmitRecoveryCodeResponse.SubmitRecoveryCodeResponseCode submitRecoveryCodeResponseCode = response.getSubmitRecoveryCodeResponseCode();
        switch (submitRecoveryCodeResponseCode) {
            case INVALID_DETAILS:
                // Invalid details reopen the submit form refilled with the email and code from the
                // callback, so the player can correct them rather than retype.
                game.getMenuScreen().setActiveTable(new MessageBackTable(submitRecoveryCodeResponseCode.name, new SubmitRecoveryCodeTable(game, callback.getEmail(), callback.getRecoveryCode())));
                break;
            case TOO_MANY_ATTEMPTS:
            // Too many attempts and an emailed new password share one branch, and both send the
            // player back to the main menu.
            case NEW_PASSWORD_EMAILED:
                game.getMenuScreen().setActiveTable(new MessageBackTable(submitRecoveryCodeResponseCode.name, new MainMenuTable(game)));
                break;
        }
        // Outside the switch, so it runs for every code, including any with no case.
        connection.disconnect();
    }
}
