/*
 * Drives the client's menu forms through the shared client fixture inherited from
 * WelnoliaClientTest and asserts the error message each bad input produces. Each test shows a
 * table, fills or types into it, clicks its button and waits for the message that comes back.
 * Private step methods wrap one form each so the tests read as pairs of input and expected text.
 * Some checks need earlier state, such as a registered account, a logged-in connection or existing
 * heroes, so the order of calls inside each test matters.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.NewAccountTable;
import com.welnolia.mirage.client.screen.menu.table.mod.BannedTable;
import com.welnolia.mirage.client.screen.menu.table.mod.RenameHeroTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroNameTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;
import com.welnolia.mirage.client.screen.menu.table.recovery.RequestRecoveryCodeTable;
import com.welnolia.mirage.client.screen.menu.table.recovery.SubmitRecoveryCodeTable;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.RuleViolationType;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The mistakes the welnolia client's forms check for, each showing its message: the client's
 * own form checks and the game server stand-in's answers.
 */
public class WelnoliaClientChecksTest extends WelnoliaClientTest {

    @Test
    public void newAccountChecks() throws Exception {
        assertEquals("Invalid email address!", newAccount("not-an-email", "not-an-email", "secret", "secret"));
        // The form checks run in order: email format first, then the confirmation match, then
        // password length, then the password match.
        assertEquals("Email address doesn't match!", newAccount("a@checks.test", "b@checks.test", "secret", "secret"));
        assertEquals("Password is too short!", newAccount("a@checks.test", "a@checks.test", "ab", "ab"));
        assertEquals("Password doesn't match!", newAccount("a@checks.test", "a@checks.test", "secret", "secrets"));
        // The account is registered directly so the next form hits the duplicate check, and reset
        // gives that form a fresh connection.
        client.newAccount("taken@checks.test", "secret");
        client.reset();
        assertEquals("Email is already registered!", newAccount("taken@checks.test", "taken@checks.test", "other1", "other1"));
    }

    @Test
    public void loginChecks() throws Exception {
        client.newAccount("login@checks.test", "secret");
        client.reset();
        assertEquals("Account name is too short!", login("lo", "secret"));
        assertEquals("Incorrect Login Credentials!", login("login@checks.test", "wrong"));
        // A wrong password and an unknown account get the same message, so the reply doesn't
        // reveal which emails are registered.
        assertEquals("Incorrect Login Credentials!", login("nobody@checks.test", "secret"));

        // A ban of 48 hours, 2 × 24, is shown as "2 days", and the cheating rule is shown as rule
        // 2.
        client.server.ban("login@checks.test", TimeUnit.HOURS.toMillis(48), RuleViolationType.CHEATING);
        client.show(new LoginTable("login@checks.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(BannedTable.class);
        // Only the first two texts of the banned table are compared, so anything it shows after
        // them is not checked.
        assertEquals(List.of("You are banished for 2 days", "Rule 2. Cheating"), client.texts().subList(0, 2));
    }

    @Test
    public void recoveryChecks() throws Exception {
        client.show(new RequestRecoveryCodeTable(client.game));
        client.type("nobody@checks.test");
        client.click("Request");
        assertEquals("Unknown Email!", client.waitForMessage());

        client.newAccount("recover@checks.test", "secret");
        // The same email is requested twice on fresh connections: the first request sends a code,
        // and the second is refused while that code is still pending.
        for (String expected : new String[]{"Recovery code sent!", "A recovery email has already been sent!"}) {
            client.reset();
            client.show(new RequestRecoveryCodeTable(client.game));
            client.type("recover@checks.test");
            client.click("Request");
            assertEquals(expected, client.waitForMessage());
        }
        // "ab" is refused as an invalid code, unlike the six-character codes below, which are sent
        // and answered with "Invalid details!".
        assertEquals("Invalid verification code!", submitCode("ab"));
        assertEquals("Invalid details!", submitCode("WRONG1"));
        assertEquals("Invalid details!", submitCode("WRONG2"));
        // The third well-formed wrong code in a row draws the lockout message instead of "Invalid
        // details!".
        assertEquals("Too many invalid attempts.", submitCode("WRONG3"));
    }

    @Test
    public void heroNameChecks() throws Exception {
        client.newAccount("names@checks.test", "secret");
        client.createHero("Taken", 0, Gender.MALE);
        assertEquals("Hero name is too short!", newHero("Al"));
        // "taken" differs from the existing "Taken" only in case, yet it is refused, so the
        // duplicate check ignores case.
        assertEquals("Another hero has this name!", newHero("taken"));
        assertEquals("This name is not allowed!", newHero("Bob2"));
        assertEquals("This name is not allowed!", newHero("Theadmin"));
        client.reset();
        // The client reconnects and logs in again to reach the hero selection table before it
        // creates more heroes on the same account.
        client.show(new LoginTable("names@checks.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
        client.createHero("Second", 1, Gender.FEMALE);
        client.createHero("Third", 2, Gender.MALE);
        HeroDTO third = client.hero("Third");
        // With Taken, Second and Third on the account, a fourth hero is refused.
        assertEquals("You have too many heroes!", newHero("Fourth"));

        // The rename form repeats the length, duplicate and allowed-name checks of new-hero
        // creation against an existing hero.
        assertEquals("Hero name is too short!", rename(third, "Xy"));
        assertEquals("Another hero has this name!", rename(third, "Second"));
        assertEquals("This name is not allowed!", rename(third, "Staff"));
    }

    // ---- steps ------------------------------------------------------------------------------

    private String newAccount(String email, String confirm, String password, String passwordConfirm) throws Exception {
        client.show(new NewAccountTable("", "", "", "", client.game));
        // The four values are joined with newlines so one type call fills email, confirmation,
        // password and its confirmation in turn.
        client.type(email + "\n" + confirm + "\n" + password + "\n" + passwordConfirm);
        client.click("Create");
        return client.waitForMessage();
    }

    private String login(String email, String password) throws Exception {
        // Each attempt starts from a reset client, so no earlier login or message carries over.
        client.reset();
        client.show(new LoginTable(email, password, false, client.game));
        client.click("Connect");
        return client.waitForMessage();
    }

    private String submitCode(String code) throws Exception {
        client.reset();
        // The email is fixed to the account that recoveryChecks registers, so this step only works
        // after that account exists.
        client.show(new SubmitRecoveryCodeTable(client.game, "recover@checks.test", code));
        client.click("Submit");
        return client.waitForMessage();
    }

    /** The name step of a new hero, on the connection already logged in. */
    private String newHero(String name) throws Exception {
        NewHeroData newHeroData = new NewHeroData();
        newHeroData.setHeroName(name);
        client.show(new HeroNameTable(newHeroData, client.game));
        client.click("Create");
        return client.waitForMessage();
    }

    private String rename(HeroDTO hero, String name) throws Exception {
        // Unlike the other steps there is no reset, so the rename uses the connection that is
        // already logged in.
        client.show(new RenameHeroTable(hero, client.game));
        client.type(name);
        client.click("Rename");
        return client.waitForMessage();
    }
}
