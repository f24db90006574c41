/*
 * Handles the server's answer to an account-creation request on the menu screen. On success it
 * chains straight into a login with the same credentials, so the new account is entered without
 * another form. On failure it shows an error and drops the connection.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.NewAccountTable;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.createaccount.CreateAccountResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;

public class CreateAccountResponseHandler extends ClientSideRespondingActionHandler<CreateAccountCallback, CreateAccountResponse> implements EngineConstants {
    private static final Logger log = LoggerFactory.getLogger(CreateAccountResponseHandler.class);

    public CreateAccountResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(CreateAccountCallback callback, CreateAccountResponse response, MirageGame game, Connection connection) {
        if (response.isSuccessful()) {
            // Reuses the email and password held in the original request, so the player never
            // retypes them. The login reply that follows is handled like any other login.
            connection.perform(connection.newAction(LoginCallback.class).build(callback.getEmail(), callback.getPassword(), true));
        } else {
            // Every failure is reported as an email already in use. The new-account form is
            // rebuilt from the callback's values, so going back keeps what the player typed.
            game.getMenuScreen().setActiveTable(new MessageBackTable("Email is already registered!", new NewAccountTable(callback.getEmail(), callback.getEmail(), callback.getPassword(), callback.getPassword(), game)));
            connection.disconnect();
        }
    }
}
