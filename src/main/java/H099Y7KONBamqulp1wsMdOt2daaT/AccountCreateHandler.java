/*
 * Handles the server's answer to an account-creation request. On success the connection stays open
 * and a login action is sent right away, built from the same credentials and the device info. On
 * any failure, showError shows a localized message in an OK dialog that leads back to a prefilled
 * sign-up screen, and then disconnects.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;

import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import account.CreateAccountCallback;
import account.CreateAccountResponse;
import app.screen.deletehero.OkDialog;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.SignUpScreen;
import app.login.LoginCallback;

import com.badlogic.gdx.utils.I18NBundle;

import game.listener.Item;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class AccountCreateHandler extends ApiMethodImpl<CreateAccountCallback, CreateAccountResponse>
{
    public AccountCreateHandler(ClientGame client)
    {
        super(client);
    }

    /**
     * Shared failure path. The sign-up screen gets the email twice and the password twice, so the
     * user need not retype them. Only failure paths disconnect; the success path reuses the
     * connection for login.
     */
    private void showError(String text, CreateAccountCallback callback, ServerConnection connection)
    {
        client.getCurrentScreen().showDialog(new OkDialog(text, new SignUpScreen(callback.getEmail(),
                callback.getEmail(), callback.getPassword(), callback.getPassword(), new MainMenuScreen(client), client)));
        connection.disconnect();
    }

    @Override
    public void doExecute(CreateAccountCallback callback, CreateAccountResponse response, ClientGame client,
                             ServerConnection connection)
    {
        // The bundle must already be loaded, because libGDX AssetManager.get throws if it is not.
        I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
        Item info = client.getDeviceInfo();
        switch (response.getCreateAccountResponseCode())
        {
            case SUCCESSFUL:
                connection.sendAction(connection.getService(LoginCallback.class).configure(callback.getEmail(),
                        callback.getPassword(), info.getName(), info.getDescription(), info.getCategory(), true));
                return;
            case EMAIL_ADDRESS_TAKEN:
                showError(bundle.get("email_address_already_taken"), callback, connection);
                return;
            case TOO_MANY_ACCOUNTS_CREATED_RECENTLY:
                showError(bundle.get("too_many_accounts_created_recently"), callback, connection);
                return;
            // Any code without its own case falls back to the generic error message.
            default:
                showError(bundle.get("unknown_server_error"), callback, connection);
        }
    }
}
