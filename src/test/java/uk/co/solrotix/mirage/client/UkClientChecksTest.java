/*
 * Checks that each menu form shows the right message for bad input, from the client's own checks
 * and from the server's answers. Each helper shows a form already filled in, presses Enter and
 * returns the message the harness waits for. Tests that need an existing account register it with
 * client.newAccount and call client.reset before going back to the forms. email is inherited from
 * the base test.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import uk.co.solrotix.mirage.client.ui.menu.table.LoginTable;
import uk.co.solrotix.mirage.client.ui.menu.table.NewAccountTable;
import uk.co.solrotix.mirage.client.ui.menu.table.mod.BannedTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroNameTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.RequestRecoveryCodeTable;
import uk.co.solrotix.mirage.client.ui.menu.table.recovery.SubmitRecoveryCodeTable;
import uk.co.solrotix.mirage.shared.statics.Rule;

/** The mistakes the forms check for show their messages: the client's own checks and the server's answers. */
public class UkClientChecksTest extends UkClientTest {


    @Test
    public void newAccountChecksNamePasswordAndEmail() throws Exception {
        // Each of the first four cases differs from a valid form in one field: an address without
        // @, a mismatched confirmation, a two-letter password, a mismatched password.
        assertEquals("Invalid email address!", submitNewAccount("no-at-sign", "no-at-sign", "secret", "secret"));
        assertEquals("Email address doesn't match!", submitNewAccount(email, "x" + email, "secret", "secret"));
        assertEquals("Password is too short!", submitNewAccount(email, email, "pw", "pw"));
        assertEquals("Password doesn't match!", submitNewAccount(email, email, "secret", "secrets"));
        client.newAccount(email, "secret");
        client.reset();
        // Only once the account exists does the same address give the server's duplicate message.
        assertEquals("Email is already registered!", submitNewAccount(email, email, "other", "other"));
    }

    @Test
    public void logInShowsWrongPasswordAndBan() throws Exception {
        assertEquals("Please login using a valid email address!", submitLogin("no-at-sign", "secret"));
        // Before registering, a well-formed address gets the same message as a wrong password.
        assertEquals("Incorrect Login Credentials!", submitLogin(email, "secret"));
        client.newAccount(email, "secret");
        client.reset();
        assertEquals("Incorrect Login Credentials!", submitLogin(email, "wrong"));

        // A two-day ban for cheating is checked through the banned table's texts instead of a
        // message.
        client.server.ban(email, TimeUnit.DAYS.toMillis(2), Rule.CHEATING);
        client.show(new LoginTable(email, "secret", false, client.game));
        client.press('\n');
        client.waitForTable(BannedTable.class);
        // The screen's texts are the failure message, so a mismatch shows everything shown.
        assertTrue(client.texts().toString(), client.texts().containsAll(Arrays.asList("You are banished for 2 days", "Rule 2. Cheating")));
    }

    @Test
    public void recoveryRefusesUnknownEmailAndWrongCode() throws Exception {
        client.show(new RequestRecoveryCodeTable(client.game));
        client.type(email);
        client.press('\n');
        assertEquals("Unknown Email!", client.waitForMessage());

        client.newAccount(email, "secret");
        client.reset();
        // The code form is built directly with a registered address and a made-up code, so no code
        // is ever requested.
        client.show(new SubmitRecoveryCodeTable(client.game, email, "123456"));
        client.press('\n');
        assertEquals("Invalid details!", client.waitForMessage());
    }

    @Test
    public void heroNameRules() throws Exception {
        client.newAccount(email, "secret");
        // A hero named Taken exists first, so the answer to the lowercase name below shows the
        // name check ignores case.
        client.createHero("Taken", 0, false);
        client.pressKey(Input.Keys.RIGHT);
        client.startHero(0, false);
        assertEquals("Hero name is too short!", submitHeroName("Al"));
        // A Gm prefix and a digit both give this message.
        assertEquals("This name is not allowed!", submitHeroName("Gm Bob"));
        assertEquals("This name is not allowed!", submitHeroName("Bob1"));
        assertEquals("Another hero has this name!", submitHeroName("taken"));
    }

    private String submitNewAccount(String email, String emailConfirm, String password, String passwordConfirm) throws Exception {
        client.show(new NewAccountTable(email, emailConfirm, password, passwordConfirm, client.game));
        client.press('\n');
        return client.waitForMessage();
    }

    private String submitLogin(String email, String password) throws Exception {
        client.show(new LoginTable(email, password, false, client.game));
        client.press('\n');
        return client.waitForMessage();
    }

    /** Types the name over whatever the name step holds; Back from the message returns to it. */
    private String submitHeroName(String name) throws Exception {
        // Ten backspaces clear the name the step holds, enough for the names used here, which are
        // at most six characters.
        client.type("\b\b\b\b\b\b\b\b\b\b" + name);
        client.press('\n');
        String message = client.waitForMessage();
        // Enter dismisses the message; waiting for HeroNameTable makes sure the next name is typed
        // into the name step.
        client.press('\n');
        client.waitForTable(HeroNameTable.class);
        return message;
    }
}
