package com.welnolia.mirage.client;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.PVPType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A fight between heroes on map 4 (no safe tiles; a new hero stands at 10,49): the hero who
 * strikes another is flagged for everyone on the map.
 */
public class WelnoliaClientPvpTest extends WelnoliaClientTest {

    @Test
    public void aHeroWhoStrikesAnotherIsFlagged() throws Exception {
        client.newAccount("striker@pvp.test", "secret");
        client.createHero("Striker", 0, Gender.MALE);
        client.enterRealm("Striker");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "struck@pvp.test", "Struck")) {
            other.move(10, 49, Direction.SOUTH);
            client.waitFor("Struck beside the hero", () -> "Struck 10,48".equals(client.creature(other.heroId)));
            client.tapInTheOpen("Struck", () -> client.game.getIngameEngine().getCreature(other.heroId));
            client.waitFor("the striker's white skull", () -> {
                AtomicBoolean flagged = new AtomicBoolean();
                try {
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
    }
}
