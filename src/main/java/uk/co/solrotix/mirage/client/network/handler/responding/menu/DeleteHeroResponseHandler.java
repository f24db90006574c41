/*
 * Reacts to the server's reply to a hero deletion. Success refetches the account, so the hero list
 * is rebuilt from the server's current data. Failure shows a generic error that leads back to the
 * main menu and closes the connection.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deletehero.DeleteHeroResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;

public class DeleteHeroResponseHandler extends ClientSideRespondingActionHandler<DeleteHeroCallback, DeleteHeroResponse> {
    public DeleteHeroResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(DeleteHeroCallback callback, DeleteHeroResponse response, MirageGame game, Connection connection) {
        if (response.isSuccessful()) {
            connection.perform(connection.newAction(GetAccountCallback.class));
        } else {
            game.getMenuScreen().setActiveTable(new MessageBackTable("Unable to delete Hero... something went wrong :(", new MainMenuTable(game)));
            // The success path keeps the connection for its account fetch, but failure ends it.
            // Anything started from the main menu afterwards needs a new connection.
            connection.disconnect();
        }
    }
}
