/*
 * Applies the server's login verdict. On success it stores the account email in libGDX
 * preferences, and the password only when the player asked to be remembered. It then requests the
 * account so GetAccountResponseHandler can pick the next screen. Every refusal shows a message
 * above a login form refilled from the callback and closes the connection; a ban also shows a
 * rough duration and the broken rule.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.table.LoginTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.mod.BannedTable;
import uk.co.solrotix.mirage.shared.network.action.callback.getaccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.login.LoginResponse;

public class LoginResponseHandler extends ClientSideRespondingActionHandler<LoginCallback, LoginResponse> {
    private static final Logger log = LoggerFactory.getLogger(LoginResponseHandler.class);

    public LoginResponseHandler(MirageGame game) {
        super(game);
    }

    @Override
    public void handleResponse(LoginCallback callback, LoginResponse response, MirageGame game, Connection connection) {
        switch (response.getLoginResponseCode()) {
            case SUCCESSFUL:
                Preferences preferences = Gdx.app.getPreferences("Mirage Preferences");
                preferences.putString("account", callback.getEmail());
                if (callback.isRememberDetails()) {
                    preferences.putBoolean("rememberMe", true);
                    preferences.putString("password", callback.getPassword());
                } else {
                    preferences.putBoolean("rememberMe", false);
                    // Removing the key clears any password saved by an earlier remembered login.
                    preferences.remove("password");
                }
                // flush writes the changes to storage; without it they may not persist past this
                // session.
                preferences.flush();
                connection.perform(connection.newAction(GetAccountCallback.class));
                break;
            case BANNED:
                long bannedTime = response.getBannedTime();
                String bannedMessage;
                // A banned time of -1 marks a ban with no end; any other value is treated as
                // milliseconds.
                if (bannedTime != -1) {
                    // Each unit is a truncated count of the whole time, not a remainder. The
                    // largest unit that reaches 1 therefore decides the wording.
                    long days = bannedTime / (24 * 60 * 60 * 1000);
                    long hours = bannedTime / (60 * 60 * 1000);
                    // Clamped to at least 1 so a ban shorter than a minute still reads as one
                    // minute.
                    long minutes = Math.max(bannedTime / (60 * 1000), 1);
                    if (days >= 1) {
                        // One is added to the truncated count, so a leftover part unit shows as a
                        // whole one. For example, 5,400,000 ms gives days 0 and hours 1, so hours
                        // becomes 2 and the message is " for 2 hours".
                        days++;
                        bannedMessage = " for " + days + (days > 1 ? " days" : " day");
                    } else if (hours >= 1) {
                        hours++;
                        bannedMessage = " for " + hours + (hours > 1 ? " hours": " hour");
                    } else {
                        // A count of exactly 1 is not increased, which covers the clamped
                        // sub-minute case: 30,000 ms gives " for 1 minute", while 150,000 ms gives
                        // 2, then 3 minutes.
                        if (minutes != 1) {
                            minutes++;
                        }
                        bannedMessage = " for " + minutes + (minutes > 1 ? " minutes": " minute");
                    }
                } else {
                    bannedMessage = " forever";
                }
                game.getMenuScreen().setActiveTable(new BannedTable("You are banished" + bannedMessage, "Rule " + response.getRule().name, new LoginTable(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game)));
                connection.disconnect();
                break;
            case INVALID_CREDENTIALS:
                game.getMenuScreen().setActiveTable(new MessageBackTable("Incorrect Login Credentials!", new LoginTable(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game)));
                connection.disconnect();
                break;
            case ALREADY_ONLINE:
                game.getMenuScreen().setActiveTable(new MessageBackTable("Account is already online!", new LoginTable(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game)));
                connection.disconnect();
                break;
            case INVALID_EMAIL_ADDRESS:
                game.getMenuScreen().setActiveTable(new MessageBackTable("Please login using a valid email address!", new LoginTable(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game)));
                connection.disconnect();
                break;
        }
    }
}
