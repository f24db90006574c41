package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.uk.UkGameServer;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureLeftMapCommand;

/** The in-game jobs of JOBS.md (11 on), each done the way a user does it in the uk client, against the stand-in. */
public class UkClientWorldTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private UkClientHarness client;
    private String email;

    @Before
    public void setUp() throws Exception {
        client = UkClientHarness.get();
        email = "hero" + ACCOUNTS.incrementAndGet() + "@world.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    /**
     * Job 29: Logout on the in-game menu goes back to the main menu and the hero leaves the map
     * (another player there sees it go); a lost connection goes back to the menu with its message.
     */
    @Test
    public void logOutAndLostConnectionGoBackToTheMenu() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Leaver", 75, 20, 20);
        int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Stayer", 75, 22, 20)) {
            client.click(UkClientHarness.part(client.game.getIngameScreen().getMainGameTable(), "menuButton"));
            client.click("Logout");
            client.waitFor("the main menu", () -> client.shown() instanceof MainMenuTable);
            assertSame(client.game.getMenuScreen(), client.game.getScreen());
            other.waitFor(CreatureLeftMapCommand.class, left -> left.getCreatureId() == heroId);
        }

        UkGameServer lost = UkClientHarness.standIn(EngineConstants.GAME_VERSION);
        System.setProperty("server", lost.address());
        try {
            client.newAccount("lost-" + email, "secret");
            client.createHero("Lost", 0, false);
            client.press('\n');
            client.waitForInput();
            lost.close();
            assertEquals("You have been disconnected", client.waitForMessage());
            client.press('\n');
            client.waitForTable(MainMenuTable.class);
            assertSame(client.game.getMenuScreen(), client.game.getScreen());
        } finally {
            System.setProperty("server", client.serverAddress);
            lost.close();
        }
    }
}
