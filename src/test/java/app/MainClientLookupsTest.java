package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.chat.ChatPanel2;
import app.chat.ChatRoomPanel;
import app.item.type.ChatChannel;

import com.badlogic.gdx.Input;

import game.movement.KeyboardMovementSystem;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The main client's look-ups, moderation, party status, store history and the map's chat list,
 * each done the way a user does it, against the stand-in.
 */
public class MainClientLookupsTest {

    private static final AtomicInteger ACCOUNTS = new AtomicInteger();

    private MainClientHarness client;
    private String email;

    @Before
    public void setUp() throws Exception {
        client = MainClientHarness.get();
        email = "lookups" + ACCOUNTS.incrementAndGet() + "@lookups.example";
    }

    @After
    public void tearDown() throws Exception {
        client.reset();
    }

    private ChatRoomPanel mapChatList() {
        return client.onClient(() -> client.game.getLoginScreen().getTable(ChatPanel2.class).getChannel(ChatChannel.MAP).getChannelTabs());
    }

    /** Jobs 10 and 14: after the portal, the map's chat list holds the heroes of the new map only. */
    @Test
    public void portalLeavesTheMapChatListWithTheNewMapsHeroes() throws Exception {
        client.newAccount(email, "secret");
        client.createHero("Warper", 0, false);
        int mapId = client.server.mapIds().get(0);
        int[] portal = client.server.portalTiles(mapId).get(0);
        // on the tile east of the portal, or else north of it, with the key toward the portal
        int key;
        try {
            client.server.place("Warper", mapId, portal[0] + 1, portal[1]);
            key = Input.Keys.LEFT;
        } catch (IllegalArgumentException blocked) {
            client.server.place("Warper", mapId, portal[0], portal[1] + 1);
            key = Input.Keys.DOWN;
        }
        int heroId = client.server.heroId("Warper");
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "stayer" + email, "Stayer", -1, 0, 0)) {
            int otherId = client.server.heroId("Stayer");
            client.press('\n');
            client.waitFor("both heroes in the map's chat list", () -> client.inWorld() && mapChatList().getPlayerCount() == 2);
            KeyboardMovementSystem keys = client.world().getSystem(KeyboardMovementSystem.class);
            int step = key;
            client.onRenderThread(() -> keys.keyDown(step));
            client.waitFor("the next map", () -> client.inWorld() && client.world().getMapManager().getMapId() == portal[2]);
            client.onRenderThread(() -> keys.keyUp(step));
            client.waitFor("the hero in the new map's chat list", () -> mapChatList().getPlayer(heroId) != null);
            assertEquals(1, mapChatList().getPlayerCount());
            assertNull(mapChatList().getPlayer(otherId));
        }
    }
}
