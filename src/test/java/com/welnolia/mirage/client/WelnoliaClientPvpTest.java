/*
 * Plays a fight on map 4 with a second player: that player moves two tiles south of the starting
 * row, the hero walks up behind him and taps him in the open, and the test polls on the render
 * thread until the hero's PVP_FLAG is WHITE_SKULL. After the second player has left, an attempt to
 * step back north onto the starting row must leave the hero at 10,48.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.PVPType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A fight between heroes on map 4, off the safe row where new heroes start (10,49 to 15,49): the
 * hero who strikes another is flagged for everyone on the map, and a flagged hero may not step
 * onto a safe tile, such as that row.
 */
public class WelnoliaClientPvpTest extends WelnoliaClientTest {

    @Test
    public void aHeroWhoStrikesAnotherIsFlaggedAndKeptOffSafeTiles() throws Exception {
        client.newAccount("striker@pvp.test", "secret");
        client.createHero("Striker", 0, Gender.MALE);
        client.enterRealm("Striker");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "struck@pvp.test", "Struck")) {
            other.move(10, 49, Direction.SOUTH);
            other.move(10, 48, Direction.SOUTH);
            // Waits until the second player is seen at 10,47, so that walkTo does not run into
            // him.
            client.waitFor("Struck down the path", () -> "Struck 10,47".equals(client.creature(other.heroId)));
            client.walkTo(10, 48);
            client.tapInTheOpen("Struck", () -> client.game.getIngameEngine().getCreature(other.heroId));
            client.waitFor("the striker's white skull", () -> {
                AtomicBoolean flagged = new AtomicBoolean();
                try {
                    // The flag is read on the render thread, and the AtomicBoolean carries the
                    // result back to the waiting condition.
                    client.onRenderThread(() -> {
                        Entity player = client.game.getIngameEngine().getPlayerEntity();
                        flagged.set(player != null && client.game.getComponentRetriever().PVP_FLAG.has(player)
                                && client.game.getComponentRetriever().PVP_FLAG.get(player).pvpType == PVPType.WHITE_SKULL);
                    });
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return flagged.get();
            });
        }
        // Up leads onto 10,49, which lies on the starting row, and the pause lets any step taken
        // finish before the position is read.
        client.holdKey(Input.Keys.UP, 150);
        Thread.sleep(500);
        assertEquals("4 10,48", client.standing());
    }
}
