/*
 * Checks the handshake reply: a CORRECT_VERSION code lets the connection carry on with its initial
 * action, and any other code shows an update notice.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.UpdateAvailableTable;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeResponse;

public class HandshakeResponseHandler extends ClientSideRespondingActionHandler<HandshakeCallback, HandshakeResponse> {
    public HandshakeResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(HandshakeCallback callback, HandshakeResponse response, MirageGame game, Connection connection) {
        // Only CORRECT_VERSION lets the initial action go out. Any other code is handed to
        // UpdateAvailableTable so it can reflect which mismatch occurred, with the main menu as
        // the back target, and no further request is sent.
        if (response.getHandshakeResponseCode() == HandshakeResponse.HandshakeResponseCode.CORRECT_VERSION) {
            connection.fireInitialAction();
        } else {
            // Informing the player their version is out of date.
            game.getMenuScreen().setActiveTable(new UpdateAvailableTable(response.getHandshakeResponseCode(), new MainMenuTable(game), game));
        }
    }
}
