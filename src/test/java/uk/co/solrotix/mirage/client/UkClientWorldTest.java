package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.uk.UkGameServer;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.system.render.LightRenderSystem;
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
            client.click(UkClientHarness.<Actor>part(client.game.getIngameScreen().getMainGameTable(), "menuButton"));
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

    /**
     * Job 27: the realm's time reaches the client (night falls when the server's clock says it is
     * night), and a shutdown warns the heroes in the realm before the server goes away.
     */
    @Test
    public void serverNoticesRealmTimeAndShutdown() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Nightowl", 75, 20, 20);
        Color ambience = UkClientHarness.part(engine.getSystem(LightRenderSystem.class), "targetAmbience");
        client.server.setRealmTime(12, 0);
        client.waitFor("daylight", () -> ambience.r == 1f);
        client.server.setRealmTime(23, 30);
        client.waitFor("night", () -> ambience.r == 0.04f);

        client.reset();
        UkGameServer closing = UkClientHarness.standIn(EngineConstants.GAME_VERSION);
        System.setProperty("server", closing.address());
        try {
            client.newAccount("closing-" + email, "secret");
            client.createHero("Lastone", 0, false);
            client.press('\n');
            client.waitForInput();
            CountDownLatch closed = new CountDownLatch(1);
            closing.shutdown(TimeUnit.SECONDS.toMillis(2), closed::countDown);
            client.waitFor("the warning", () -> client.texts().contains("The server is shutting down!"));
            assertTrue(closed.await(15, TimeUnit.SECONDS));
            assertEquals("You have been disconnected", client.waitForMessage());
        } finally {
            System.setProperty("server", client.serverAddress);
            closing.close();
        }
    }
}
