package com.welnolia.mirage.client;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.type.Gender;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The troll of map 4 strikes the area around it (its npc object names an "aoe"): the client lays
 * the strike out on the tiles around it, not on the hero alone.
 */
public class WelnoliaClientAreaStrikeTest {

    private static final int TROLL = 500_002;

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

    @Test
    public void theTrollsBlowHitsTheTilesAroundIt() throws Exception {
        client.newAccount("stomped@combat.test", "secret");
        client.createHero("Stomped", 0, Gender.MALE);
        client.enterRealm("Stomped");
        client.tap("the troll", () -> client.game.getIngameEngine().getCreature(TROLL));
        client.waitFor("the troll at the hero", () -> "Troll 10,48".equals(client.creature(TROLL)));
        // The hero stands at 10,49; the strike also shows on tiles beside the troll where no one stands.
        client.waitFor("hits on the empty tiles around the troll", () -> hitTilesAround(10, 48, 10, 49) > 1);
    }

    /** How many tiles next to (x, y), but for (butX, butY), show an effect now. */
    private int hitTilesAround(int x, int y, int butX, int butY) {
        Set<Integer> tiles = new HashSet<>();
        try {
            client.onRenderThread(() -> {
                for (Entity effect : client.game.getIngameEngine().getEntitiesFor(Family.all(EffectAnimationComponent.class, RenderPositionComponent.class).get())) {
                    RenderPositionComponent position = client.game.getComponentRetriever().RENDER_POSITION.get(effect);
                    int tileX = (int) position.getX() / 16, tileY = (int) position.getY() / 16;
                    if (Math.max(Math.abs(tileX - x), Math.abs(tileY - y)) == 1 && (tileX != butX || tileY != butY)) {
                        tiles.add(tileX * 1000 + tileY);
                    }
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return tiles.size();
    }
}
