package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.Gender;
import com.welnolia.mirage.client.type.PVPType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A fight between heroes on map 4 (no safe tiles; a new hero stands at 10,49): the hero who
 * strikes another is flagged for everyone on the map, and a flagged hero may not step onto a safe
 * tile, such as the warp two tiles north of where he arrives on map 5.
 */
public class WelnoliaClientPvpTest extends WelnoliaClientTest {

    @Test
    public void aHeroWhoStrikesAnotherIsFlaggedAndKeptOffSafeTiles() throws Exception {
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
        client.holdKey(Input.Keys.UP, 150);
        client.waitFor("map 5", () -> "5 10,0".equals(standing()));
        client.holdKey(Input.Keys.UP, 150);
        client.waitFor("the step", () -> "5 10,1".equals(standing()));
        client.holdKey(Input.Keys.UP, 150);
        Thread.sleep(500);
        assertEquals("5 10,1", standing());
    }

    /** "map x,y" of the player once he stands still, else null. */
    private String standing() {
        String[] found = {null};
        try {
            client.onRenderThread(() -> {
                Entity player = client.game.getIngameEngine().getPlayerEntity();
                if (player != null && client.game.getComponentRetriever().GRID_MOVEMENT.get(player).direction == Direction.NONE
                        && !client.game.getComponentRetriever().MOVING_MARKER.has(player)) {
                    GridPositionComponent position = client.game.getComponentRetriever().GRID_POSITION.get(player);
                    found[0] = client.game.getIngameEngine().getMapData().id + " " + position.x + "," + position.y;
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found[0];
    }
}
