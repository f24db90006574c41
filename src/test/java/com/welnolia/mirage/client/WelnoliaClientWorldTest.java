package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMenuTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidNotificationTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.Gender;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test per in-game job of ../shared/JOBS.md (11-29) for the welnolia client: the client, in
 * the realm, driven as a user drives it, against the game server stand-in.
 */
public class WelnoliaClientWorldTest {

    private static WelnoliaClientHarness client;

    @BeforeClass
    public static void startClient() throws Exception {
        client = WelnoliaClientHarness.start();
    }

    @AfterClass
    public static void closeClient() throws Exception {
        if (client != null) {
            client.close();
        }
    }

    @Before
    public void setUp() throws Exception {
        client.reset();
    }

    @Test
    public void job29LogOutFromTheGameMenu() throws Exception {
        inRealm("job29@world.test", "Leaver");
        ThumbButton menuButton = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidGameTable(), "menuButton");
        client.clickIngame("the menu button", actor -> actor == menuButton);
        client.waitForIngameTable(AndroidMenuTable.class);
        client.clickIngame("Logout");
        client.waitFor("the main menu", () -> client.game.getScreen() instanceof MenuScreen
                && client.activeTable() instanceof MainMenuTable && !client.game.getConnection().isConnected());
        // The server let the account go: it logs in again, not "already online".
        client.show(new LoginTable("job29@world.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
    }

    @Test
    public void job29LostConnectionShowsTheMessage() throws Exception {
        inRealm("job29b@world.test", "Dropped");
        client.server.kick("job29b@world.test");
        assertEquals("You have been disconnected", client.waitForMessage());
        assertTrue(client.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void job27ServerNotices() throws Exception {
        inRealm("job27@world.test", "Listener");
        client.server.shutdownWarning();
        client.waitForIngameTable(AndroidNotificationTable.class);
        assertEquals(List.of("Server Shutdown", "The server is shutting down in 1 minute!"), client.ingameTexts().subList(0, 2));

        long threeAm = TimeUnit.HOURS.toMillis(3);
        client.server.setRealmTime(threeAm);
        client.waitFor("the realm time", () -> {
            long realmTime = WelnoliaClientHarness.<Long>field(client.game.getIngameEngine(), "currentRealmTime");
            return realmTime >= threeAm && realmTime < threeAm + TimeUnit.MINUTES.toMillis(1);
        });
    }

    @Test
    public void job11OtherPlayersJoinMoveEmoteAndLeave() throws Exception {
        inRealm("job11@world.test", "Watcher");
        int visitorId;
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job11b@world.test", "Visitor")) {
            visitorId = other.heroId;
            client.waitFor("Visitor on the map", () -> "Visitor 10,49".equals(client.creature(other.heroId)));
            other.move(10, 49, Direction.SOUTH);
            client.waitFor("Visitor's step", () -> "Visitor 10,48".equals(client.creature(other.heroId)));
            other.emote(EmoteType.BANK);
            client.waitFor("Visitor's emote", () -> {
                Entity visitor = client.game.getIngameEngine().getCreature(other.heroId);
                return visitor != null && client.game.getComponentRetriever().EMOTE.has(visitor)
                        && client.game.getComponentRetriever().EMOTE.get(visitor).emoteType == EmoteType.BANK;
            });
        }
        client.waitFor("Visitor gone", () -> client.creature(visitorId) == null);
    }

    // ---- steps ------------------------------------------------------------------------------

    /** A new account with one knight, in the realm. */
    private void inRealm(String email, String hero) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(hero, 0, Gender.MALE);
        client.enterRealm(hero);
    }
}
