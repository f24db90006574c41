/*
 * Handles the server's reply to a login attempt and stores the returned account id whatever the
 * outcome. A successful login saves the account settings and moves straight on to requesting the
 * account over the same connection. Every other code shows a localized dialog that leads to a
 * ChatNotifier built from the callback's details, then disconnects. A ban additionally turns the
 * remaining ban time into a rounded day, hour or minute phrase.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;
import app.account2.GetAccountCallback;
import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.login.LoginCallback;
import app.login.LoginResponse;
import app.screen.deletehero.ChatNotifier;
import app.screen.deletehero.OkDialog;
import app.ui.MessageDialog;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.GameSettings;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class LoginResponseHandler extends ApiMethodImpl<LoginCallback, LoginResponse> {

    public LoginResponseHandler(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(LoginCallback callback, LoginResponse message, ClientGame game, ServerConnection connection) {
        // This is set before the switch, so even a rejected login overwrites the stored account
        // id.
        game.getPlayerData().setAccountId(message.getAccountId());
        I18NBundle bundle = game.getAssetManager().get("i18n/bundle");

        switch (message.getLoginResponseCode()) {
            case SUCCESSFUL:
                GameSettings settings = game.getSettings();
                settings.setAccount(callback.getEmail());
                settings.setRememberMe(callback.isRememberDetails());
                if (callback.isRememberDetails()) {
                    // The password is saved only when the player chose to remember details.
                    settings.setKey(callback.getPassword());
                } else {
                    settings.setRememberMe(false);
                }
                // The connection stays open here, unlike in every failure branch below.
                connection.sendAction(connection.getService(GetAccountCallback.class));
                return;
            case BANNED:
                String bannedFor = " " + bundle.get("forever");
                long bannedTime = message.getBannedTime();

                // -1 means a permanent ban; otherwise the remaining time in milliseconds
                if (bannedTime != -1) {
                    // Each unit is the whole remaining time truncated to that unit, so only the
                    // largest non-zero unit is used below.
                    long bannedDays = bannedTime / 86400000L;
                    long bannedHours = bannedTime / 3600000L;
                    long bannedMinutes = bannedTime / 60000L;
                    // This keeps a ban of under a minute from showing as zero minutes.
                    bannedMinutes = Math.max(bannedMinutes, 1);

                    // Example: 90,000,000 ms gives 1 day, which is bumped to 2 and shown with the
                    // plural "days". 5,400,000 ms gives 0 days and 1 hour, which is shown as 2
                    // hours.
                    if (bannedDays >= 1) {
                        bannedDays++;
                        bannedFor = " " + bundle.get("for") + " " + bannedDays + " " + (bannedDays > 1 ? bundle.get("days") : bundle.get("day"));
                    } else if (bannedHours >= 1) {
                        bannedHours++;
                        bannedFor = " " + bundle.get("for") + " " + bannedHours + " " + (bannedHours > 1 ? bundle.get("hours") : bundle.get("hour"));
                    } else {
                        // Example: 30,000 ms is raised to 1 by the clamp above and stays "1
                        // minute". 150,000 ms gives 2, which is shown as 3 minutes.
                        if (bannedMinutes != 1) {
                            bannedMinutes++;
                        }
                        bannedFor = " " + bundle.get("for") + " " + bannedMinutes + " " + (bannedMinutes > 1 ? bundle.get("minutes") : bundle.get("minute"));
                    }
                }

                // The rule's description is shown alongside the ban length, and the full
                // credentials are passed on to the ChatNotifier.
                MessageDialog dialog = new MessageDialog(bundle.get("your_are_banished") + bannedFor, bundle.get("rule") + " " + message.getRule().description,
                        new ChatNotifier(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game));
                game.getCurrentScreen().show(dialog);
                connection.disconnect();
                return;
            case INVALID_CREDENTIALS:
                // The password is replaced by an empty string here and for an invalid email. For a
                // ban or an account already online, the password is passed on.
                game.getCurrentScreen().show(new OkDialog(bundle.get("incorrect_login_details"), new ChatNotifier(callback.getEmail(), "", callback.isRememberDetails(), game)));
                connection.disconnect();
                return;
            case ALREADY_ONLINE:
                game.getCurrentScreen().show(new OkDialog(bundle.get("account_is_already_online"), new ChatNotifier(callback.getEmail(), callback.getPassword(), callback.isRememberDetails(), game)));
                connection.disconnect();
                return;
            case INVALID_EMAIL_ADDRESS:
                game.getCurrentScreen().show(new OkDialog(bundle.get("please_login_using_a_valid_email_address"), new ChatNotifier(callback.getEmail(), "", callback.isRememberDetails(), game)));
                connection.disconnect();
                return;
        }
    }
}
