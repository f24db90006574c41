/*
 * Drives the client through the harness on map 4 to check how combat shows on screen and in its
 * components. Each test makes a fresh account and hero with inRealm, walks him to a striking tile
 * with walkTo, and taps a creature with tapInTheOpen. It then polls with waitFor until the
 * expected state appears, and fails once the harness's wait runs out. hitTilesAround reads effect
 * entities on the render thread, while player() and vitals() read the hero's components from the
 * test thread. The vocation passed to inRealm is numbered as startHero numbers it: 0 knight, 1
 * mage, 2 ranger.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.welnolia.mirage.client.game.component.poolable.EffectAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.screen.ingame.table.AndroidRespawnTable;
import com.welnolia.mirage.client.type.Gender;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * Combat events of the welnolia client the stand-in sends on map 4 (two rats and a troll, ids
 * from 500000 in the order of its npc layer, in the field below the safe row where a new hero
 * stands; mages and rangers strike from four tiles, the first rat (home 14,40) from 11,40, the
 * troll (16,41) from 12,41): the troll's area blow, a dead hero's position held by the server, a
 * mage's mana spent, vitals a game master sets.
 */
public class WelnoliaClientCombatEventsTest extends WelnoliaClientTest {

    private static final int FIRST_RAT = 500_000, TROLL = 500_002;

    @Test
    public void theTrollsBlowHitsTheTilesAroundIt() throws Exception {
        inRealm("stomped@combat.test", "Stomped", 2);
        client.walkTo(12, 41);
        client.tapInTheOpen("the troll", () -> client.game.getIngameEngine().getCreature(TROLL));
        // Holds the last tile read inside the polling lambda so that the next wait can use it
        // after this one returns.
        int[] troll = new int[2];
        client.waitFor("the troll at the hero", () -> {
            String at = client.creature(TROLL);
            // creature() gives "name x,y" or null; null (the troll gone or marked for removal)
            // falls back to 99,99, which is never beside 12,41, so the wait keeps polling instead
            // of failing on a parse.
            String[] tile = at == null ? new String[] {"99", "99"} : at.substring(at.indexOf(' ') + 1).split(",");
            troll[0] = Integer.parseInt(tile[0]);
            troll[1] = Integer.parseInt(tile[1]);
            // Adjacent in both axes: with the troll at 13,41 the distances are 1 and 0 and the
            // wait ends; at 14,41 the x distance is 2 and it keeps waiting.
            return Math.abs(troll[0] - 12) <= 1 && Math.abs(troll[1] - 41) <= 1;
        });
        // The blow also shows on tiles beside the troll where no one stands.
        client.waitFor("hits on the empty tiles around the troll", () -> hitTilesAround(troll[0], troll[1], 12, 41) > 1);
    }

    @Test
    public void aDeadHerosPositionIsTheServersUntilHeHasRespawned() throws Exception {
        inRealm("held@combat.test", "Held", 2);
        client.walkTo(12, 41);
        client.tapInTheOpen("the troll", () -> client.game.getIngameEngine().getCreature(TROLL));
        client.waitForIngameTable(AndroidRespawnTable.class);
        // The flag must be seen cleared before Respawn is pressed, or the test would not show that
        // the position stopped following the client while the hero was dead.
        client.waitFor("the dead hero desynchronised", () -> !player().isPositionSynchronisedWithServer);
        client.clickIngame("Respawn");
        client.waitFor("the respawned hero taking input again", () -> {
            // A fresh holder on every poll: the lambda sets it on the render thread, and
            // onRenderThread returns only after that step has run, so get() reads this poll's
            // answer.
            AtomicBoolean taking = new AtomicBoolean();
            try {
                // The && chain stops at a null player entity before PLAYER_DEAD.has or player()
                // can touch it, since the entity may be missing while the respawn is under way.
                client.onRenderThread(() -> taking.set(client.game.getIngameEngine().getPlayerEntity() != null
                        && !client.game.getComponentRetriever().PLAYER_DEAD.has(client.game.getIngameEngine().getPlayerEntity())
                        && player().acceptingInput()));
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so a failed render step becomes
                // an AssertionError, which waitFor lets through and which fails the test.
                throw new AssertionError(e);
            }
            return taking.get();
        });
    }

    @Test
    public void aMagesBlowsCostMana() throws Exception {
        inRealm("caster@combat.test", "Caster", 1);
        // Checked before the hero moves, so a later drop in mana can only come from striking the
        // rat.
        assertTrue(vitals().currentMana == vitals().maxMana);
        client.walkTo(11, 40);
        client.tapInTheOpen("the rat", () -> client.game.getIngameEngine().getCreature(FIRST_RAT));
        // Waits for a drop below the maximum rather than an exact amount, so the test does not
        // depend on what one blow costs.
        client.waitFor("mana spent", () -> vitals().currentMana < vitals().maxMana);
    }

    @Test
    public void aGameMastersVitalsReachTheHeroAndTheOthersOnHisMap() throws Exception {
        inRealm("tended@combat.test", "Tended", 0);
        // The second player is closed when the block ends, before the hero's own vitals are
        // changed, so the last wait sees only the hero's update.
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "seen@combat.test", "Seen")) {
            client.waitFor("Seen on the map", () -> client.game.getIngameEngine().getCreature(other.heroId) != null);
            // The vitals are set by the server; the client learns of them only through the map it
            // shares with Seen, so the wait below reads Seen's creature entity, not the hero.
            client.server.vitals("Seen", 3, 0);
            client.waitFor("Seen's health bar", () -> {
                // Reads the component on the test thread; the creature was seen on the map by the
                // wait above, so the lookup has an entity to read.
                VitalsComponent seen = client.game.getComponentRetriever().VITALS.get(client.game.getIngameEngine().getCreature(other.heroId));
                return seen.currentHealth < seen.maxHealth;
            });
        }
        client.server.vitals("Tended", 3, 0);
        // Both health and mana must be below their maxima, so an update that carried only one of
        // them would not end the wait.
        client.waitFor("the hero's vitals", () -> vitals().currentHealth < vitals().maxHealth && vitals().currentMana < vitals().maxMana);
    }

    /** How many tiles next to (x, y), but for (butX, butY), show an effect now. */
    private int hitTilesAround(int x, int y, int butX, int butY) {
        // A set, so several effects on one tile count once.
        Set<Integer> tiles = new HashSet<>();
        try {
            client.onRenderThread(() -> {
                for (Entity effect : client.game.getIngameEngine().getEntitiesFor(Family.all(EffectAnimationComponent.class, RenderPositionComponent.class).get())) {
                    RenderPositionComponent position = client.game.getComponentRetriever().RENDER_POSITION.get(effect);
                    // The cast binds to getX() and getY() before the division by 16, so the float
                    // position is cut to whole numbers first.
                    int tileX = (int) position.getX() / 16, tileY = (int) position.getY() / 16;
                    // Keeps only the eight tiles around (x, y) at a distance of 1 in either axis,
                    // less the tile (butX, butY); with the hero beside the troll at most seven
                    // remain, and the caller wants more than one.
                    if (Math.max(Math.abs(tileX - x), Math.abs(tileY - y)) == 1 && (tileX != butX || tileY != butY)) {
                        // Packs the tile into one key: 13,41 becomes 13041; keys stay distinct
                        // while tileY is between 0 and 999.
                        tiles.add(tileX * 1000 + tileY);
                    }
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return tiles.size();
    }

    private ThePlayerComponent player() {
        return client.game.getComponentRetriever().THE_PLAYER.get(client.game.getIngameEngine().getPlayerEntity());
    }

    private VitalsComponent vitals() {
        return client.game.getComponentRetriever().VITALS.get(client.game.getIngameEngine().getPlayerEntity());
    }

    /**
     * Each test passes its own email and hero name, so tests that share one server do not meet
     * each other's accounts.
     */
    private void inRealm(String email, String hero, int vocation) throws Exception {
        client.newAccount(email, "secret");
        client.createHero(hero, vocation, Gender.MALE);
        client.enterRealm(hero);
    }
}
