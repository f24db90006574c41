/*
 * Plays through killing, looting, dying and respawning as a ranger on map 4, the way a user would.
 * Each test enters the realm with inRealm, walks to a striking tile, and taps a creature with
 * tapInTheOpen. killARat strikes the first rat and waits for it to leave the map, noting whether
 * the hero lost health in the meantime. The helpers read client state: onRenderThread carries a
 * value back from the render thread, lootBag finds a lootable entity, and loot and inventory list
 * item names. loot also reads a private field of the loot table by name.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.game.component.poolable.LootableFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLootTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidRespawnTable;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.Gender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import org.junit.Test;

import standin.welnolia.Items;

/**
 * Combat and loot of the welnolia client, driven as a user drives it, against
 * the stand-in: map 4 places two rats and a troll (ids from 500000, in the order of its npc layer)
 * in the field below the safe row where new heroes start. The heroes are rangers, who strike from
 * four tiles: from 11,40 the first rat (home 14,40), from 12,41 the troll (16,41).
 */
public class WelnoliaClientCombatTest extends WelnoliaClientTest {

    private static final int FIRST_RAT = 500_000, TROLL = 500_002;

    @Test
    public void job12And13KillARatTakeItsLootThenDieAndRespawn() throws Exception {
        // The hero starts at level 1, so killing one rat has to be enough to reach the level 2
        // waited for below.
        inRealm("job12@combat.test", "Slayer");
        // The rat, struck, comes and fights back; it dies, and the hero gains a level.
        client.walkTo(11, 40);
        // killARat returns true only if the hero's health was seen below its maximum while the rat
        // lived.
        assertTrue("the rat struck back", killARat());
        client.waitFor("level 2", () -> client.game.getComponentRetriever().STATS.get(client.game.getIngameEngine().getPlayerEntity()).level == 2);

        // Its bag: the loot table lists what it holds, and all of it is taken.
        client.waitFor("the rat's loot bag", () -> onRenderThread(this::lootBag) != null);
        // tap reads where the bag is drawn and touches that point in one render-thread step.
        client.tap("the loot bag", this::lootBag);
        client.waitForIngameTable(AndroidLootTable.class);
        // loot() sorts the names, so this order is alphabetical and does not depend on how the
        // table lays out its buttons.
        assertEquals(List.of("Bread", "Enchant Dust"), loot());
        client.clickIngame("Take Selected");
        // Only the dust is checked; it is the item later tests load the hero with.
        client.waitFor("the dust in the inventory", () -> inventory().contains("Enchant Dust"));

        // The troll is too strong: the hero dies, and respawns with full health.
        client.walkTo(12, 41);
        client.tapInTheOpen("the troll", () -> client.game.getIngameEngine().getCreature(TROLL));
        client.waitForIngameTable(AndroidRespawnTable.class);
        // Read as soon as the respawn table shows; the dead marker must already be on the player
        // entity by then.
        assertTrue(client.game.getComponentRetriever().PLAYER_DEAD.has(client.game.getIngameEngine().getPlayerEntity()));
        client.clickIngame("Respawn");
        // All three must hold together: the game table is back, the player entity exists without
        // the dead marker, and health is at its maximum. They are read in one render step so they
        // describe the same frame.
        client.waitFor("the hero back on the game table with full health", () -> onRenderThread(() -> client.game.getIngameScreen().getActiveTable() == client.game.getIngameScreen().getAndroidGameTable()
                && client.game.getIngameEngine().getPlayerEntity() != null && !client.game.getComponentRetriever().PLAYER_DEAD.has(client.game.getIngameEngine().getPlayerEntity())
                && vitals().currentHealth == vitals().maxHealth));
    }

    @Test
    public void lootBeyondWhatTheHeroCanCarryCannotBeTaken() throws Exception {
        inRealm("overloaded@combat.test", "Hoarder");
        client.walkTo(11, 40);
        // 420 of enchant dust: what a level 2 hero carries at most.
        client.server.give("Hoarder", Items.ENCHANT_DUST, 42000);
        // The return value is not needed here; only the bag the rat leaves matters.
        killARat();
        client.waitFor("the rat's loot bag", () -> onRenderThread(this::lootBag) != null);
        client.tap("the loot bag", this::lootBag);
        // The loot table is returned so its private widgets can be read straight away.
        AndroidLootTable table = client.waitForIngameTable(AndroidLootTable.class);
        // Taking it is refused, and the button and the new weight show it in red.
        TextButton take = WelnoliaClientHarness.field(table, "lootButton");
        Label weight = WelnoliaClientHarness.field(table, "currentCapLabel");
        // The button must be disabled, not merely coloured, so a click could not take the loot.
        assertTrue(take.isDisabled());
        assertEquals(Color.RED, take.getColor());
        assertEquals(Color.RED, weight.getColor());
    }

    @Test
    public void aHeroWhoLeftDeadComesBackAlive() throws Exception {
        inRealm("quitter@combat.test", "Quitter");
        client.walkTo(12, 41);
        client.tapInTheOpen("the troll", () -> client.game.getIngameEngine().getCreature(TROLL));
        client.waitForIngameTable(AndroidRespawnTable.class);
        // reset disconnects while the hero is still dead and waits until the connection is closed,
        // so the login below opens a new session.
        client.reset();
        // The login table is built with the account's credentials and shown directly, instead of
        // being filled in by typing.
        client.show(new LoginTable("quitter@combat.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
        client.selectHero("Quitter");
        client.click("Enter Realm");
        // currentHealth > 0 rules out a hero still dead with both values at 0, which the equality
        // alone would let pass.
        client.waitFor("the hero back with full health", () -> onRenderThread(() -> client.game.getScreen() == client.game.getIngameScreen()
                && client.game.getIngameEngine().getPlayerEntity() != null && client.game.getIngameScreen().getActiveTable() == client.game.getIngameScreen().getAndroidGameTable()
                && vitals().currentHealth > 0 && vitals().currentHealth == vitals().maxHealth));
    }

    /**
     * Strikes the first rat from 11,40; it comes to the hero and dies.
     *
     * @return whether it struck the hero meanwhile
     */
    private boolean killARat() throws Exception {
        // The rat must be on the map before tapInTheOpen, which fails at once if the creature is
        // missing.
        client.waitFor("the rat on the map", () -> client.creature(FIRST_RAT) != null);
        client.tapInTheOpen("the rat", () -> client.game.getIngameEngine().getCreature(FIRST_RAT));
        // Latches: compareAndSet(false, true) sets it once, and after that its expected false no
        // longer matches, so later full-health reads cannot clear it.
        AtomicBoolean hurt = new AtomicBoolean();
        client.waitFor("the rat killed", () -> {
            // Sampled every poll of the wait, so damage healed between two polls (20 ms apart) may
            // go unseen.
            hurt.compareAndSet(false, vitals().currentHealth < vitals().maxHealth);
            // creature() also returns null for an entity marked for removal, so a dying rat
            // already counts as killed.
            return client.creature(FIRST_RAT) == null;
        });
        return hurt.get();
    }

    private <T> T onRenderThread(Supplier<T> what) {
        // A list serves as the holder because the lambda cannot assign a local; it may hold null,
        // so a supplier returning null yields null here, as lootBag relies on.
        List<T> found = new ArrayList<>();
        try {
            // The value is computed on the render thread, and onRenderThread waits for that, so
            // the list has its element before get(0).
            client.onRenderThread(() -> found.add(what.get()));
        } catch (Exception e) {
            // Callers use this inside BooleanSupplier lambdas, which cannot throw checked
            // exceptions.
            throw new AssertionError(e);
        }
        return found.get(0);
    }

    private VitalsComponent vitals() {
        return client.game.getComponentRetriever().VITALS.get(client.game.getIngameEngine().getPlayerEntity());
    }

    private Entity lootBag() {
        // Any entity with the lootable flag counts as a bag; with several, the first in the
        // engine's order is taken.
        ImmutableArray<Entity> bags = client.game.getIngameEngine().getEntitiesFor(Family.all(LootableFlagComponent.class).get());
        return bags.size() == 0 ? null : bags.first();
    }

    /** The names of the loot table's items, sorted. */
    private List<String> loot() {
        List<String> names = new ArrayList<>();
        // The buttons are read from a private field by name and cast element by element, so they
        // must be ItemSelectionThumbButtons.
        Object buttons = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidLootTable(), "lootButtons");
        for (Object button : (Array<?>) buttons) {
            names.add(((ItemSelectionThumbButton) button).getItemDTO().getItemDefinitionDTO().getName());
        }
        // A null comparator sorts by the strings' natural order.
        names.sort(null);
        return names;
    }

    private List<String> inventory() {
        List<String> names = new ArrayList<>();
        // Read from the test thread; the names keep the screen's order, unsorted.
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            names.add(item.getItemDefinitionDTO().getName());
        }
        return names;
    }

    private void inRealm(String email, String hero) throws Exception {
        client.newAccount(email, "secret");
        // Vocation 2 is the ranger, who strikes from the four-tile distance the class comment
        // relies on.
        client.createHero(hero, 2, Gender.MALE);
        client.enterRealm(hero);
    }
}
