/*
 * Drives the main client through its account and hero forms and checks the message each mistake
 * shows. Expected text comes from client.text, so the assertions follow the bundle. The client,
 * server and email come from MainClientTest. client.reset returns to the start between steps, and
 * client.server lets a test set up accounts, bans and locked names or read hero names back
 * directly.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.item.type.RuleViolation;
import app.recovery.EmailRecoveryScreen;
import app.screen.deletehero.HeroSelectionScreen;
import app.screen.deletehero.ChatNotifier;
import app.screen.deletehero.DeleteHeroScreen;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.SignUpScreen;
import app.ui.MessageDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The mistakes the forms check for, each showing its message in the main client. */
public class MainClientChecksTest extends MainClientTest {


    /**
     * Opens a fresh sign-up screen over the main menu, types the four values with a tab between
     * each, submits with Enter and returns the first message the client shows.
     */
    private String signUp(String email, String confirmEmail, String password, String confirmPassword) throws Exception {
        client.show(new SignUpScreen("", "", "", "", new MainMenuScreen(client.game), client.game));
        client.type(email + "\t" + confirmEmail + "\t" + password + "\t" + confirmPassword);
        client.press('\n');
        return client.waitForMessage();
    }

    /** The form's own checks, and the server's answer for an address already in use. */
    @Test
    public void newAccountChecks() throws Exception {
        // Each bad input breaks exactly one rule: no '@', a confirmation that differs by one
        // leading character, a two-letter password, and a password confirmation with an extra
        // trailing s.
        assertEquals(client.text("invalid_email_address_exclamation"), signUp("no-at-sign", "no-at-sign", "secret", "secret"));
        assertEquals(client.text("email_address_doesnt_match_exclamation"), signUp(email, "x" + email, "secret", "secret"));
        assertEquals(client.text("password_is_too_short_exclamation"), signUp(email, email, "ab", "ab"));
        assertEquals(client.text("password_doesnt_match_exclamation"), signUp(email, email, "secret", "secrets"));
        // The server answers that the address is taken only once a real account exists with it;
        // reset first leaves the signed-up state.
        client.newAccount(email, "secret");
        client.reset();
        assertEquals(client.text("email_address_already_taken"), signUp(email, email, "other", "other"));
        client.press('\n');
        client.waitForScreen(SignUpScreen.class);
    }

    /** A wrong password, an unknown address and a short password each show their message. */
    @Test
    public void logInChecks() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        // A wrong password and an unknown address are expected to give the same message.
        client.logIn(email, "wrong", false);
        assertEquals(client.text("incorrect_login_details"), client.waitForMessage());
        client.press('\n');
        client.waitForScreen(ChatNotifier.class);
        client.reset();
        client.logIn("nobody@checks.example", "secret", false);
        assertEquals(client.text("incorrect_login_details"), client.waitForMessage());
        client.reset();
        // A two-letter password is refused with the same short-password message the sign-up form
        // uses.
        client.logIn(email, "ab", false);
        assertEquals(client.text("password_is_too_short_exclamation"), client.waitForMessage());
    }

    /** A banned account is told it is banished, for how long and for which rule. */
    @Test
    public void bannedAccountShowsTheBan() throws Exception {
        client.newAccount(email, "secret");
        client.reset();
        // Three hours is 10,800,000 milliseconds; the dialog is expected to show it back as 3
        // followed by the hours word.
        client.server.ban(email, TimeUnit.HOURS.toMillis(3), RuleViolation.CHEATING);
        client.logIn(email, "secret", false);
        client.waitForScreen(MessageDialog.class);
        List<String> texts = client.texts();
        // The expected lines are built from bundle words joined by single spaces, so the assertion
        // holds in any bundle language; texts is printed when it fails.
        assertTrue(texts.toString(), texts.contains(client.text("your_are_banished") + " " + client.text("for") + " 3 " + client.text("hours")));
        assertTrue(texts.toString(), texts.contains(client.text("rule") + " " + RuleViolation.CHEATING.description));
    }

    /** An unknown address, and a second request soon after the first. */
    @Test
    public void passwordResetChecks() throws Exception {
        client.show(new EmailRecoveryScreen(client.game));
        client.type("nobody@checks.example");
        client.press('\n');
        assertEquals(client.text("unknown_email"), client.waitForMessage());
        client.reset();

        client.newAccount(email, "secret");
        client.reset();
        // Runs once: one request is sent and its message is waited for and discarded, so the
        // request after the loop comes too soon after it.
        for (int i = 0; i < 1; i++) {
            client.show(new EmailRecoveryScreen(client.game));
            client.type(email);
            client.press('\n');
            client.waitForMessage();
            client.reset();
        }
        client.show(new EmailRecoveryScreen(client.game));
        client.type(email);
        client.press('\n');
        assertEquals(client.text("recovery_email_sent_too_recently"), client.waitForMessage());
    }

    /** A short name (the client's check), a name in use and a forbidden one (the server's). */
    @Test
    public void createHeroNameChecks() throws Exception {
        client.newAccount(email, "secret");
        // The first hero takes the name that is later refused as already in use.
        client.createHero("Taken", 0, false);
        // RIGHT moves the selection before the second hero is started.
        client.pressKey(com.badlogic.gdx.Input.Keys.RIGHT);
        client.startHero(0, false);
        client.type("Al");
        client.press('\n');
        assertEquals(client.text("hero_name_is_too_short"), client.waitForMessage());
        client.press('\n');
        client.waitForScreen(app.character.create.HeroNameScreen.class);
        // the name screen comes back with the name typed before
        client.type("\b\bTaken");
        client.press('\n');
        assertEquals(client.text("another_hero_has_this_name"), client.waitForMessage());
        client.press('\n');
        client.waitForScreen(app.character.create.HeroNameScreen.class);
        // Five backspaces remove "Taken", so the field holds only the forbidden name.
        client.type("\b\b\b\b\bGamemaster");
        client.press('\n');
        assertEquals(client.text("this_name_is_not_allowed"), client.waitForMessage());
        // Neither refused name was created: the account still has only its first hero.
        assertEquals(List.of("Taken"), client.server.heroNames(email));
    }

    /** The wrong password keeps the hero. */
    @Test
    public void deleteHeroWithTheWrongPassword() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Keeper", 0, false);
        client.click(client.text("delete"));
        client.waitForScreen(DeleteHeroScreen.class);
        // The hero's name is typed and confirmed first, and the wrong password then goes into the
        // next field.
        client.type("Keeper\n");
        client.type("wrong");
        client.press('\n');
        client.press('\n');
        client.press('\n');
        assertEquals(client.text("incorrect_password"), client.waitForMessage());
        // The server still lists the hero, so nothing was deleted.
        assertEquals(List.of("Keeper"), client.server.heroNames(email));
        client.press('\n');
        client.waitForScreen(DeleteHeroScreen.class);
    }

    /** A renamed hero may not take another hero's name. */
    @Test
    public void renameToANameInUse() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Owner", 0, false);
        client.pressKey(com.badlogic.gdx.Input.Keys.RIGHT);
        client.createHero("Locked", 0, false);
        // Locking the second hero's name is what makes Enter on that hero open the name screen
        // instead of entering the world.
        client.server.lockName("Locked");
        client.reset();
        client.logIn(email, "secret", false);
        client.waitForScreen(HeroSelectionScreen.class);
        client.pressKey(com.badlogic.gdx.Input.Keys.RIGHT);
        client.press('\n');
        client.waitForScreen(app.ui.HeroNameScreen.class);
        client.type("Owner");
        client.press('\n');
        assertEquals(client.text("another_hero_has_this_name"), client.waitForMessage());
    }
}
