/*
 * Plays combat in the main client as a user would, by tapping creatures, pressing hotkeys and
 * clicking buttons, then checks both what the client shows and what the server records. Each test
 * enters with a fresh account, and the creature count on the first map is recorded. tearDown waits
 * until that count holds again, so the next test finds the Guard back. Client state is read
 * through client.onClient and UI driven through onRenderThread. Vitals arrays hold health, maximum
 * health, mana and level at indices 0 to 3.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import BrabeRen.Emote;
import app.combat2.RespawnDialog;

/** Combat in the main client, done the way a user does it, against the stand-in. */
public class MainClientCombatTest extends MainClientTest {

    /** The creatures of the first map (the Guard and the traders) before a test. */
    private int creatures;

    /** Back to the menu, with the Guard (which a test may have killed) back on the first map for the tests after. */
    @Override
    @After
    public void tearDown() throws Exception {
        // The superclass teardown runs first and returns to the menu; only then is the first map's
        // creature count compared.
        super.tearDown();
        int firstMap = client.server.mapIds().get(0);
        // waitLong allows up to three harness timeouts, since a killed Guard may take a while to
        // come back.
        waitLong("the Guard back", () -> client.server.creatureTiles(firstMap).size() == creatures);
    }

    /** A new account and hero of the vocation this many steps from the first (knight, mage, ranger), in the realm. */
    private void enterWorld(String heroName, int vocationSteps) throws Exception {
        client.enterWorld(email, heroName, vocationSteps);
        // Recorded once the hero is in, so the count includes everything the first map holds at
        // that moment, the Guard among them.
        creatures = client.server.creatureTiles(client.server.mapIds().get(0)).size();
    }

    /** The creature of this name the client shows, or null. */
    private Entity creatureNamed(String name) {
        // Runs on the client's thread and scans every entity with a spawn component for a matching
        // entityName; the first match wins, and null means none is shown.
        return client.onClient(() -> {
            for (Entity entity : client.world().getEntities()) {
                if (client.game.getMappers().SpawnMapper.has(entity)
                        && name.equals(client.game.getMappers().SpawnMapper.get(entity).entityName)) {
                    return entity;
                }
            }
            return null;
        });
    }

    /**
     * A tap on the creature where the screen draws it, through the game screen's input chain, on
     * a 1280x720 window (the headless graphics has no size of its own).
     */
    private void tap(Entity creature) throws Exception {
        // Runs on the render thread because it swaps the global Gdx.graphics and drives the input
        // processor directly.
        client.onRenderThread(() -> {
            com.badlogic.gdx.Graphics graphics = Gdx.graphics;
            // A proxy answers the four size methods with 1280 and 720 and forwards every other
            // call to the saved graphics object.
            Gdx.graphics = (com.badlogic.gdx.Graphics) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{com.badlogic.gdx.Graphics.class}, (proxy, method, args) -> switch (method.getName()) {
                        case "getWidth", "getBackBufferWidth" -> 1280;
                        case "getHeight", "getBackBufferHeight" -> 720;
                        default -> method.invoke(graphics, args);
                    });
            try {
                client.game.getGameScreen().resize(1280, 720);
                Emote at = client.game.getMappers().renderPositionMapper.get(creature);
                // Projects a point 8 units right of and above the creature's render position into
                // screen coordinates.
                Vector3 screen = client.world().getWorldCamera().project(new Vector3(at.getX() + 8, at.getY() + 8, 0));
                // Projection counts y from the bottom while touch input counts from the top, so a
                // projected y of 300 becomes 420.
                Gdx.input.getInputProcessor().touchDown((int) screen.x, 720 - (int) screen.y, 0, 0);
                Gdx.input.getInputProcessor().touchUp((int) screen.x, 720 - (int) screen.y, 0, 0);
            } finally {
                // Restored in finally, so the proxy never outlives the tap, even if the resize or
                // touch throws.
                Gdx.graphics = graphics;
            }
        });
    }

    /**
     * Returns sourceId from the entity's timedEffectMapper component, which every test here
     * compares as the health the client shows.
     */
    private int health(Entity entity) {
        return client.onClient(() -> client.game.getMappers().timedEffectMapper.get(entity).sourceId);
    }

    /** Waits longer than the harness does, for a fight that takes several blows. */
    private void waitLong(String what, java.util.function.BooleanSupplier condition) throws Exception {
        // Calls waitFor up to three times. The first two timeouts are swallowed and the third is
        // rethrown. The loop stops as soon as the condition holds, so a condition that is already
        // true does not wait at all.
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            try {
                client.waitFor(what, condition);
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /**
     * Once its immunity to monsters has passed, the hero taps the Guard beside it and
     * fights it; the Guard's health bar falls and it strikes back, then dies, and the hero gains its
     * experience and a level; then the hero dies and respawns.
     */
    @Test
    public void fightTheGuardGainALevelDieAndRespawn() throws Exception {
        enterWorld("Fighter", 0);
        Entity guard = creatureNamed("Guard");
        Entity hero = client.onClient(() -> client.world().getPlayerEntity());
        // The Guard's health as shown before the fight; later waits compare against it.
        int guardFull = health(guard);
        // The tap comes only after the client reports that the hero is no longer immune to
        // monsters.
        client.waitFor("the immunity to monsters to pass", () -> client.onClient(() -> !client.game.getPlayerData().isImmuneToMonsters()));
        tap(guard);
        client.waitFor("the Guard as the target", () -> client.onClient(() -> client.game.getMappers().targetMapper.get(hero).getTarget() == guard));
        client.waitFor("a blow at the Guard", () -> health(guard) < guardFull);
        // each blow of the Guard at the hero, whether it hurts, is blocked or misses, marks it as the hero's attacker
        java.util.concurrent.atomic.AtomicBoolean foughtBack = new java.util.concurrent.atomic.AtomicBoolean();
        waitLong("the Guard to die", () -> {
            // compareAndSet(false, ...) can only move the flag from false to true, so one sighting
            // of the attacker marker at any poll keeps it true, even after the Guard is gone.
            foughtBack.compareAndSet(false, client.onClient(() -> client.game.getMappers().effectRegistryMapper.has(guard)
                    && client.game.getMappers().effectRegistryMapper.get(guard).getEffect(app.ecs.effect.EffectRegistry.EffectType.ATTACKER_MARKER) != null));
            return creatureNamed("Guard") == null;
        });
        assertTrue("the Guard fought back", foughtBack.get());
        client.waitFor("level 2", () -> client.onClient(() -> client.game.getMappers().statsComponent2Mapper.get(hero).level) == 2);
        // Index 3 of the server's vitals is the level, which must agree with the client's level 2.
        assertEquals(2, client.server.vitals("Fighter")[3]);
        client.pressInWorld(com.badlogic.gdx.Input.Keys.I);
        // The bag's capacity line, for example 123 / 420, must end with the level 2 capacity.
        client.waitFor("the bag's capacity of level 2", () -> client.onClient(() -> client.labelsIn(
                client.game.getGameScreen().getTable(app.combat2.SidebarPanel.class).getSlotList())).stream().anyMatch(line -> line.endsWith(" / 420")));
        client.clickInWorld("the close button", actor -> MainClientHarness.iconButton(actor, "close"));
        // Killing the Guard has also cleared the hero's target on the client.
        assertTrue(client.onClient(() -> client.game.getMappers().targetMapper.get(hero).getTarget() == null));

        // 1000 points of damage are expected to kill the hero, which brings up the respawn dialog.
        client.server.smite("Fighter", 1000);
        client.waitFor("the respawn dialog", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof RespawnDialog));
        client.clickInWorld(client.text("respawn"));
        client.waitFor("the hero back in the world", () -> client.inWorld() && client.server.inRealm("Fighter")
                && client.onClient(() -> !(client.game.getGameScreen().getActiveTable() instanceof RespawnDialog)));
        long[] vitals = client.server.vitals("Fighter");
        // After respawning, health is a tenth of maximum health in integer division, so a maximum
        // of 155 gives 15.
        assertEquals(vitals[1] / 10, vitals[0]);
    }

    private java.util.List<String> chatLines() {
        // Reads the label texts of the chat panel's MAP channel, where the server's refusals and
        // level messages appear.
        return client.onClient(() -> client.labelsIn(client.game.getGameScreen().getTable(app.chat.ChatPanel2.class).getChannel(app.item.type.ChatChannel.MAP)));
    }

    private boolean said(String text) {
        // Matches by substring, so a line with extra text around the message still counts.
        return chatLines().stream().anyMatch(line -> line.contains(text));
    }

    /** Puts the spell on the HUD's first spell button (key Q), as the spellbook does, and waits for it to show there. */
    private void spellOnFirstHotkey(app.ability.SpellType spell) throws Exception {
        // Sends the same SetSpellHotkeyCallback the spellbook would, built on the render thread,
        // then waits for the HUD's first big button to show the spell.
        client.onRenderThread(() -> client.game.getConnection().sendAction(client.game.getConnection().getService(norneria.SetSpellHotkeyCallback.class)
                .withHotkeyAndSpellType(app.item.type.HotkeySlot.HOTKEY_SPELL_A, spell)));
        client.waitFor("the spell on the hotkey", () -> client.onClient(() -> client.game.getGameScreen().getTable(app.input.keys.KeyEventRouter.class)
                .getKeyTarget().getBigButton1().getAbility() == spell));
    }

    /**
     * Spells from the hotkeys: an offensive spell without a target is refused with its message; at
     * the tapped Guard it hits and costs its mana, and exhausts the hero for a while.
     */
    @Test
    public void spellsNeedATargetCostManaAndExhaust() throws Exception {
        enterWorld("Caster", 1);
        spellOnFirstHotkey(app.ability.SpellType.FIRE_STRIKE);
        client.pressInWorld(com.badlogic.gdx.Input.Keys.Q);
        // The refusal comes before the mana is read, so the later mana check counts only the cast
        // at the Guard.
        client.waitFor("the message without a target", () -> said("You need a target."));

        Entity guard = creatureNamed("Guard");
        int guardFull = health(guard);
        long mana = client.server.vitals("Caster")[2];
        tap(guard);
        client.waitFor("the Guard as the target", () -> client.onClient(() ->
                client.game.getMappers().targetMapper.get(client.world().getPlayerEntity()).getTarget() == guard));
        client.pressInWorld(com.badlogic.gdx.Input.Keys.Q);
        // The server's mana must drop by exactly FIRE_STRIKE's cost of 20, so from 100 the wait is
        // for 80.
        client.waitFor("the fire strike's mana paid", () -> client.server.vitals("Caster")[2] == mana - app.ability.SpellType.FIRE_STRIKE.getManaCost());
        client.waitFor("the hero exhausted", () -> client.onClient(() -> client.game.getPlayerData().isExhausted()));
        client.waitFor("the Guard hurt", () -> health(guard) < guardFull);
        // The client's copy of the mana is read from durationTicks of the player's
        // timedEffectMapper component and must reach the same value.
        client.waitFor("the mana on the client", () -> client.onClient(() -> client.game.getMappers().timedEffectMapper
                .get(client.world().getPlayerEntity()).durationTicks) == mana - app.ability.SpellType.FIRE_STRIKE.getManaCost());
        client.waitFor("the exhaustion to pass", () -> client.onClient(() -> !client.game.getPlayerData().isExhausted()));
        waitLong("the Guard to die, to come back whole for the next test", () -> creatureNamed("Guard") == null);
    }

    /**
     * A hero hurt is in combat; it heals itself and its health bar shows the new health; the next
     * heal finds too little mana and says so; out of combat its health grows again.
     */
    @Test
    public void healingNeedsManaAndHealthRegenerates() throws Exception {
        enterWorld("Healer", 2);
        spellOnFirstHotkey(app.ability.SpellType.HEAL);
        // Damage of 100 both hurts the hero and puts it in combat; the health it leaves is the
        // value the heal must beat.
        client.server.smite("Healer", 100);
        long hurt = client.server.vitals("Healer")[0];
        client.waitFor("the hero in combat", () -> client.onClient(() -> client.game.getPlayerData().isInCombat()));
        client.waitFor("the hurt hero's health", () -> health(client.world().getPlayerEntity()) == hurt);
        client.pressInWorld(com.badlogic.gdx.Input.Keys.Q);
        client.waitFor("the heal", () -> client.server.vitals("Healer")[0] > hurt);
        long healed = client.server.vitals("Healer")[0];
        // The check is at-least rather than equal, so a client value that has already moved past
        // the server reading still passes.
        client.waitFor("the healed health on the client", () -> health(client.world().getPlayerEntity()) >= healed);

        waitLong("the exhaustion to pass", () -> client.onClient(() -> !client.game.getPlayerData().isExhausted()));
        // The first heal left too little mana for another, so this press is expected to be refused
        // with the mana message.
        client.pressInWorld(com.badlogic.gdx.Input.Keys.Q);
        client.waitFor("the message without mana", () -> said("You do not have enough mana."));
        waitLong("the hero out of combat", () -> client.onClient(() -> !client.game.getPlayerData().isInCombat()));
        // healed is the value right after the heal, so any rise above it shows regeneration.
        waitLong("health regenerating", () -> health(client.world().getPlayerEntity()) > healed);
    }

    /**
     * Another player kills the Guard beside the hero: the hero's client shows the Guard's
     * health bar fall and the Guard go, then the other player's level and its new health bar.
     */
    @Test
    public void anotherPlayersFightShowsOnTheScreen() throws Exception {
        enterWorld("Onlooker", 0);
        Entity guard = creatureNamed("Guard");
        // The spawn component's count serves as the Guard's creature id, both for the client
        // lookups and for the other player's target request.
        int guardId = client.onClient(() -> client.game.getMappers().SpawnMapper.get(guard).count);
        int guardFull = health(guard);
        int[] at = client.creatureTile(guardId);
        int[] hero = client.server.position("Onlooker");
        int firstMap = client.server.mapIds().get(0);
        // position gives the hero's coordinates at indices 1 and 2, and the other player enters at
        // the mirror of the hero across the Guard. With the Guard at 10,5 and the hero at 9,5, it
        // enters at 11,5.
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "other-" + email, "Striker", firstMap,
                2 * at[0] - hero[1], 2 * at[1] - hero[2])) {
            int strikerId = client.server.heroId("Striker");
            client.waitFor("the other player", () -> client.creature(strikerId) != null);
            // The other player's aggressive target request is what starts the fight; the hero
            // itself never attacks.
            other.request(new message.settarget.SetTargetCallback().setTarget(guardId, message.settarget.SetTargetCallback.TargetStatus.AGGRESSIVE));
            client.waitFor("the Guard's health bar falling", () -> health(guard) < guardFull);
            waitLong("the Guard gone", () -> client.creature(guardId) == null);
            client.waitFor("the other player's level", () -> said("Striker has advanced to level 2!"));
            long[] vitals = client.server.vitals("Striker");
            // The Striker's health bar on this client is read from targetId of its
            // timedEffectMapper component and must equal the server's maximum health after its
            // level.
            client.waitFor("its new health bar", () -> client.onClient(() -> client.game.getMappers().timedEffectMapper
                    .get(client.creature(strikerId)).targetId) == vitals[1]);
        }
    }

    /**
     * Heroes fight each other only on PvP tiles (map 1 has some in its south-east): a hero off
     * them may not attack; one on them strikes, and both are in PvP combat, the striker with a
     * white skull that the other's client shows.
     */
    @Test
    public void heroesFightOnlyOnPvpTiles() throws Exception {
        int firstMap = client.server.mapIds().get(0);
        client.newAccount(email, "secret");
        client.createHero("Duelist", 0, false);
        // Placed before entering the world, so the hero appears at 18,4. The two others enter at
        // 18,5 and 19,4, and only their tiles separate their outcomes.
        client.server.place("Duelist", firstMap, 18, 4);
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
        // Recorded here by hand because this test skips enterWorld, so tearDown still has a count
        // to wait for.
        creatures = client.server.creatureTiles(firstMap).size();
        int duelist = client.server.heroId("Duelist");
        try (MainClientOtherPlayer outside = MainClientOtherPlayer.enter(client, "outside-" + email, "Bystander", firstMap, 18, 5);
             MainClientOtherPlayer inside = MainClientOtherPlayer.enter(client, "inside-" + email, "Brawler", firstMap, 19, 4)) {
            message.settarget.SetTargetCallback.TargetStatus aggressive = message.settarget.SetTargetCallback.TargetStatus.AGGRESSIVE;
            // The bystander's request must come back unsuccessful, while the brawler's identical
            // request below must succeed.
            assertTrue(!outside.request(new message.settarget.SetTargetCallback().setTarget(duelist, aggressive)).getResponse().isSuccessful());
            int brawler = client.server.heroId("Brawler");
            client.waitFor("the brawler", () -> client.creature(brawler) != null);
            // The hero's health is read before the brawler's request, so the later drop can be
            // measured against it.
            int full = health(client.onClient(() -> client.world().getPlayerEntity()));
            assertTrue(inside.request(new message.settarget.SetTargetCallback().setTarget(duelist, aggressive)).getResponse().isSuccessful());
            client.waitFor("the hero in PvP combat", () -> client.onClient(() -> client.game.getPlayerData().isInPvpCombat()));
            // The client shows the brawler's skull through its stateMapper component; has is
            // checked first, since the creature may not carry one yet.
            client.waitFor("the brawler's white skull", () -> client.onClient(() -> client.game.getMappers().stateMapper.has(client.creature(brawler))
                    && client.game.getMappers().stateMapper.get(client.creature(brawler)).state == app.item.type.SkullStatus.WHITE_SKULL));
            waitLong("a blow at the hero", () -> health(client.onClient(() -> client.world().getPlayerEntity())) < full);
        }
    }
    /** The bag's thumb of the item of this name, or null. */
    private uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton inBag(String name) {
        // Scans the actors of the sidebar's slot list on the client thread and returns the first
        // ItemThumbButton whose item has this exact name.
        return client.onClient(() -> {
            for (com.badlogic.gdx.scenes.scene2d.Actor actor : client.actorsIn(client.game.getGameScreen().getTable(app.combat2.SidebarPanel.class).getSlotList())) {
                if (actor instanceof uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton thumb
                        && thumb.getItem() != null && thumb.getItem().getName().equals(name)) {
                    return thumb;
                }
            }
            return null;
        });
    }

    /** Picks the item in the bag and presses its Activate button, as a user fires a rune. */
    private void activate(String name) throws Exception {
        // The thumb is looked up in the bag's slot list, so the bag must already be open.
        client.clickInGame(inBag(name));
        press("activate");
    }

    /** Presses the shown, enabled button with this bundle key's text. */
    private void press(String key) throws Exception {
        String text = client.text(key);
        // Waits until such a button is visible and enabled, then clicks it, using the same test
        // for the wait and the click.
        client.waitFor("the button " + text, () -> client.onClient(() -> client.worldActors().stream().anyMatch(actor -> activeButton(actor, text))));
        client.clickInWorld(text, actor -> activeButton(actor, text));
    }

    private static boolean activeButton(com.badlogic.gdx.scenes.scene2d.Actor actor, String text) {
        // Accepts an ImageTextButton or a TextButton. Either must be visible and not disabled, and
        // its text must equal the translated text exactly.
        return actor.isVisible() && (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton button
                && !button.isDisabled() && button.getText().toString().equals(text)
                || actor instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton textButton
                && !textButton.isDisabled() && textButton.getText().toString().equals(text));
    }

    /**
     * Runes: a Fire Bomb Rune given to the hero is fired from the bag; without a target it is
     * refused with its message; at the tapped Guard it goes off, hurts the Guard and one is used.
     */
    @Test
    public void aRuneFiredFromTheBagNeedsATargetAndHurtsIt() throws Exception {
        enterWorld("Runecaster", 0);
        // Gives the hero two runes through the server console; the wait below expects them in the
        // bag as Fire Bomb Rune with count 2.
        standin.main.Items.console(client.server, new String[]{"give", "Runecaster", "12", "2"});
        client.pressInWorld(com.badlogic.gdx.Input.Keys.I);
        client.waitFor("the runes in the bag", () -> inBag("Fire Bomb Rune") != null && inBag("Fire Bomb Rune").getItem().getCount() == 2);
        activate("Fire Bomb Rune");
        client.waitFor("the message without a target", () -> said("You need a target."));
        // Closes the panel before the tap on the Guard.
        client.clickInWorld("the close button", actor -> MainClientHarness.iconButton(actor, "close"));

        Entity guard = creatureNamed("Guard");
        int guardFull = health(guard);
        tap(guard);
        client.waitFor("the Guard as the target", () -> client.onClient(() ->
                client.game.getMappers().targetMapper.get(client.world().getPlayerEntity()).getTarget() == guard));
        // The bag is opened again, since it was closed before the tap.
        client.pressInWorld(com.badlogic.gdx.Input.Keys.I);
        activate("Fire Bomb Rune");
        client.waitFor("the Guard hurt", () -> health(guard) < guardFull);
        // One of the two is spent, so the stack count drops from 2 to 1.
        client.waitFor("one rune used", () -> inBag("Fire Bomb Rune") != null && inBag("Fire Bomb Rune").getItem().getCount() == 1);
        waitLong("the Guard to die, to come back whole for the next test", () -> creatureNamed("Guard") == null);
    }

    /**
     * Ammunition: a ranger wears its one arrow in the left hand and shoots the tapped Guard; the
     * shot spends it, and the client is told it has run out and empties the left hand.
     */
    @Test
    public void theLastArrowShotEmptiesTheLeftHand() throws Exception {
        enterWorld("Archer", 2);
        // Gives the archer one item, which the equipment panel then lists as Arrows.
        standin.main.Items.console(client.server, new String[]{"give", "Archer", "15", "1"});
        client.pressInWorld(com.badlogic.gdx.Input.Keys.C);
        app.ui.appearance.EquipmentPanel equipment = client.game.getGameScreen().getTable(app.combat2.SidebarPanel.class).getEquipmentPanel();
        // A click on the panel's leftHandSlot field, read through MainClientHarness.field, opens
        // the choice of items for that slot.
        client.clickInGame(MainClientHarness.field(equipment, "leftHandSlot"));
        client.waitFor("the arrows to pick", () -> client.onClient(() -> client.actorsIn(equipment).stream().anyMatch(actor -> arrows(actor))));
        // Clicks the first Arrows thumb the panel offers; the equip button then puts it in the
        // left hand.
        client.clickInGame(client.onClient(() -> client.actorsIn(equipment).stream().filter(actor -> arrows(actor)).findFirst().get()));
        press("equip");
        client.waitFor("the arrows in the left hand", () -> client.onClient(() -> equipment.getItemInSlot(app.ability.EquipSlot.LEFT_HAND) != null
                && equipment.getItemInSlot(app.ability.EquipSlot.LEFT_HAND).getName().equals("Arrows")));
        client.clickInWorld("the close button", actor -> MainClientHarness.iconButton(actor, "close"));

        // The tap both targets the Guard and starts the shooting, and the one arrow is spent on
        // the first shot.
        tap(creatureNamed("Guard"));
        client.waitFor("the left hand emptied", () -> client.onClient(() -> equipment.getItemInSlot(app.ability.EquipSlot.LEFT_HAND) == null));
        // The server's carried list must show no Arrows line, so the arrow is gone on the server
        // as well as from the client's hand.
        assertTrue(standin.main.Items.carried(client.server, "Archer").stream().noneMatch(line -> line.startsWith("Arrows")));
        waitLong("the Guard to die, to come back whole for the next test", () -> creatureNamed("Guard") == null);
    }

    private static boolean arrows(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        // Matches only thumbs whose item is named exactly Arrows; an empty thumb has a null item
        // and is skipped.
        return actor instanceof uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton thumb
                && thumb.getItem() != null && thumb.getItem().getName().equals("Arrows");
    }
}
