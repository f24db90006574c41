/*
 * Shows the outcome of a recovery-code request, using the response code's own name field as the
 * message text. It then closes the connection whatever the code was.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.RequestRecoveryCodeTable;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode.RequestRecoveryCodeResponse;

public class RequestRecoveryCodeResponseHandler extends ClientSideRespondingActionHandler<RequestRecoveryCodeCallback, RequestRecoveryCodeResponse> {
    public RequestRecoveryCodeResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(RequestRecoveryCodeCallback callback, RequestRecoveryCodeResponse response, MirageGame game, Connection connection) {
        RequestRecoveryCodeResponse.RequestRecoveryCodeResponseCode requestRecoveryCodeResponseCode = response.getRequestRecoveryCodeResponseCode();
        switch (requestRecoveryCodeResponseCode) {
            case UNKNOWN_EMAIL:
                // An unknown email sends the player back to the request form to try again. That
                // form is built from game alone, not from the callback's values.
                game.getMenuScreen().setActiveTable(new MessageBackTable(requestRecoveryCodeResponseCode.name, new RequestRecoveryCodeTable(game)));
                break;
            case ALREADY_SENT_TODAY:
            // A repeat request on the same day and a newly sent code share one branch, and both
            // lead back to the main menu.
            case NEW_CODE_SENT:
                game.getMenuScreen().setActiveTable(new MessageBackTable(requestRecoveryCodeResponseCode.name, new MainMenuTable(game)));
                break;
        }
        // Runs after the switch, so even a code without a case disconnects, leaving the previously
        // shown table in place.
        connection.disconnect();
    }
}
