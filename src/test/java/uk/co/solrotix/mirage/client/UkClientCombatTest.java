/*
 * Plays combat and loot through the client's UI against the test server, often with a UkBot as a
 * second player on the same map. Each test enters the realm at a map and tile and gets items from
 * client.server.loot. It then drives the client with taps, keys and clicks and waits on the hero's
 * components, while the bot's received commands show what other players see. Helpers find the rat,
 * tell new loot bags from old ones, and turn an entity's drawn position into a touch for
 * GameTouchProcessor. setUp shortens the rat's respawn, since several tests slay the same rat.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Before;
import org.junit.Test;

import standin.uk.Loot;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.LootableFlagComponent;
import uk.co.solrotix.mirage.client.game.system.engine.CooldownSystem;
import uk.co.solrotix.mirage.client.game.system.input.GameTouchProcessor;
import uk.co.solrotix.mirage.client.network.handler.command.CreatureAttackedCommandHandler;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.set.SpellDescriptionButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.SetHotkeysTable;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.firerune.FireRuneCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.settarget.SetTargetCallback;
import uk.co.solrotix.mirage.shared.network.action.command.BodyCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureAttackedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureGainedLevelCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerGivenItemCommand;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.HitType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;
import uk.co.solrotix.mirage.shared.statics.SpellType;
import uk.co.solrotix.mirage.shared.statics.TargetType;

/** Combat and loot in the uk client, done the way a user does them, against the stand-in. */
public class UkClientCombatTest extends UkClientTest {

    /** The screen the taps are worked out for (the headless client has none of its own). */
    private static final int WIDTH = 1280, HEIGHT = 720;

    /**
     * Component mappers of the running game, read in setUp once super.setUp has made the client.
     */
    private ComponentRetriever components;

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        components = client.game.getComponentRetriever();
        // the map's one rat is slain in several tests: it comes back at once
        client.server.combat.setRespawnMillis(500);
    }

    /**
     * The rat is tapped as the target and a fire bomb rune fired at it from the
     * inventory; it comes to bite back and the hero strikes it down; the hero gains experience
     * and a level, and another player on the map sees the fight and the level gained.
     */
    @Test
    public void targetFireARuneFightSlayAndGainALevel() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Slayer", 75, 26, 20);
        Entity hero = engine.getPlayerEntity();
        int heroId = components.CREATURE_DATA.get(hero).creatureId;
        client.server.loot.give("Slayer", Loot.FIRE_BOMB_RUNE, 1);
        Entity rat = rat(engine);
        int ratId = components.CREATURE_DATA.get(rat).creatureId;
        // Bags already lying on the map are recorded first, so newBag returns only the rat's.
        Set<Integer> bags = bags(engine);
        try (UkBot watcher = UkBot.enter(client.server, "watcher-" + email, "Onlooker", 75, 22, 20)) {
            tap(engine, rat);
            // The tap sets the rat as the player target, which the rune needs.
            client.waitFor("the rat targeted", () -> components.PLAYER_TARGET.get(hero).getTarget() == rat);

            fireRune();
            client.waitFor("the rune used up", () -> carried("Fire Bomb Rune") == null);
            // BACK closes the inventory that fireRune opened.
            client.key(Input.Keys.BACK);

            // Lost health shows the rat bit the hero before dying.
            client.waitFor("the rat to bite back", () -> components.VITALS.get(hero).currentHealth < components.VITALS.get(hero).maxHealth);
            client.waitFor("the rat slain", () -> engine.getCreature(ratId) == null);
            client.waitFor("level 2", () -> components.STATS.get(hero).level == 2);
            // Gaining the level leaves the hero at full health.
            assertEquals(components.VITALS.get(hero).maxHealth, components.VITALS.get(hero).currentHealth);
            newBag(engine, bags);

            // Each wait searches the watcher's whole received list, so the order in which these
            // commands arrived is not checked.
            watcher.waitFor(CreatureAttackedCommand.class, hit -> hit.getAttackingCreatureId() == ratId && hit.getTargetCreatureId() == heroId);
            watcher.waitFor(CreatureAttackedCommand.class, hit -> hit.getTargetCreatureId() == ratId && hit.getNewHealth() == 0);
            watcher.waitFor(BodyCommand.class, body -> true);
            watcher.waitFor(CreatureGainedLevelCommand.class, gained -> gained.getCreatureId() == heroId && gained.getStatsComponent().level == 2);
        }
    }

    /**
     * Another player slays the rat; the hero taps its bag of loot, which opens in the
     * loot window, takes what is in it and finds it in the inventory; the emptied bag is gone.
     */
    @Test
    public void openTheBagOfLootAndTakeIt() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Looter", 75, 27, 22);
        Entity rat = rat(engine);
        Set<Integer> bags = bags(engine);
        try (UkBot slayer = UkBot.enter(client.server, "slayer-" + email, "Ratcatcher", 75, 26, 20)) {
            // The bot is closed once the rat dies, before the bag is looked for.
            slay(slayer, components.CREATURE_DATA.get(rat).creatureId);
        }
        Entity bag = newBag(engine, bags);
        // The id is kept so the bag's removal can be checked through getGroundEntity.
        int bagId = components.UNIQUE_ID.get(bag).uuid;
        tap(engine, bag);
        client.waitFor("the loot window", () -> client.shown() == client.game.getIngameScreen().getAndroidLootTable());
        assertFalse(client.find(ItemSelectionThumbButton.class, named("Cheese")).isEmpty());
        client.click("Take Selected");
        client.waitFor("the cheese taken", () -> carried("Cheese") != null);
        client.waitFor("the bag gone", () -> engine.getGroundEntity(bagId) == null);
    }

    // ---- the rules the jobs rest on ----------------------------------------------------------

    /**
     * A hero with little health who attacks the rat is bitten to death: its client shows the
     * respawn screen, and Respawn raises it where the map names, with a tenth of its health.
     */
    @Test
    public void deathAndRespawn() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Fallen", 75, 27, 22);
        Entity hero = engine.getPlayerEntity();
        client.server.combat.setHealth("Fallen", 1);
        // Waiting for the client to show 1 health makes sure the wound is known before the fight.
        client.waitFor("the wound", () -> components.VITALS.get(hero).currentHealth == 1);
        client.server.loot.give("Fallen", Loot.FIRE_BOMB_RUNE, 1);
        Entity rat = rat(engine);
        tap(engine, rat);
        client.waitFor("the rat targeted", () -> components.PLAYER_TARGET.get(hero).getTarget() == rat);
        // The rune draws the rat, whose bite kills the hero.
        fireRune();
        client.waitFor("the respawn screen", () -> client.shown() == client.game.getIngameScreen().getAndroidRespawnTable());
        client.click("Respawn");
        client.waitForInput();
        Entity raised = engine.getPlayerEntity();
        // The hero rises on tile 25,25 with max health / 10 in integer division, so a max of 155
        // gives 15.
        assertEquals(25, components.GRID_POSITION.get(raised).x);
        assertEquals(25, components.GRID_POSITION.get(raised).y);
        assertEquals(components.VITALS.get(raised).maxHealth / 10, components.VITALS.get(raised).currentHealth);
    }

    /**
     * On a safe tile a spell and an item go on hotkeys from the hotkeys window; the spell hotkey
     * heals for the hero's mana, and is refused without mana; the item hotkey eats the cheese an
     * item given by the server. A rune fired with no target is refused with its message.
     */
    @Test
    public void hotkeysSpellsAndRunesWithoutManaOrTarget() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Healer", 75, 25, 25);
        Entity hero = engine.getPlayerEntity();
        // Health is set below full so that a heal shows.
        client.server.combat.setHealth("Healer", 40);
        client.server.loot.give("Healer", Loot.CHEESE, 2);
        // Waiting for the gift's chat line makes sure the cheese is carried before the hotkeys
        // window lists it.
        client.waitFor("the gift", () -> chatSays("Received Cheese!"));

        // H opens the hotkeys window; spell button A then opens the spellbook, from which Heal is
        // picked.
        client.key(Input.Keys.H);
        SetHotkeysTable hotkeys = client.game.getIngameScreen().getAndroidCharacterTable().getSetHotkeysTable();
        client.click(hotkeys.getSpellABtn());
        client.waitFor("the spellbook", () -> !client.find(SpellDescriptionButton.class, spell(SpellType.HEAL)).isEmpty());
        client.click(client.find(SpellDescriptionButton.class, spell(SpellType.HEAL)).get(0));
        HotkeyBar bar = client.game.getIngameScreen().getMainGameTable().getHotkeyBar();
        client.waitFor("heal on spell hotkey A", () -> bar.getSpellThumbButtonA().getSpellType() == SpellType.HEAL);
        client.click(hotkeys.getHotkeyABtn());
        client.click(client.find(ItemSelectionThumbButton.class, named("Cheese")).get(0));
        client.waitFor("cheese on hotkey A", () -> bar.getHotkeyThumbButtonA().getItemDefinitionDTO() != null
                && bar.getHotkeyThumbButtonA().getItemDefinitionDTO().getName().equals("Cheese"));
        client.key(Input.Keys.BACK);
        client.waitFor("the game", () -> client.game.getIngameScreen().isMainGameTable());

        client.click(bar.getSpellThumbButtonA());
        // One cast spends all the mana, so the wait needs health above 40 and mana at 0.
        client.waitFor("the heal", () -> components.VITALS.get(hero).currentHealth > 40 && components.VITALS.get(hero).currentMana == 0);
        int healed = components.VITALS.get(hero).currentHealth;
        // The second cast finds no mana. Neither it nor the cheese changes health, which the
        // assert checks once the stack is down from 2 to 1.
        client.click(bar.getSpellThumbButtonA());
        client.click(bar.getHotkeyThumbButtonA());
        client.waitFor("the cheese eaten", () -> carried("Cheese") != null && carried("Cheese").getStacks() == 1);
        assertEquals(healed, components.VITALS.get(hero).currentHealth);

        client.server.loot.give("Healer", Loot.FIRE_BOMB_RUNE, 1);
        client.waitFor("the rune", () -> carried("Fire Bomb Rune") != null);
        // With no target the rune is refused, so it is still carried afterwards.
        fireRune();
        client.key(Input.Keys.BACK);
        client.waitFor("the refusal", () -> chatSays("You need a target to fire this rune."));
        assertNotNull(carried("Fire Bomb Rune"));
    }

    /**
     * A hero carrying as many different items as it may cannot take loot, and is told so; a bag
     * nobody empties perishes.
     */
    @Test
    public void aFullBagTakesNoLootAndTheBagPerishes() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Hoarder", 75, 27, 22);
        // The wait expects 150 inventory entries, the cap the refusal message names.
        for (int i = 0; i < 148; i++) {
            client.server.loot.give("Hoarder", Loot.WISDOM_SCROLL, 1);
        }
        client.waitFor("150 items", () -> client.game.getIngameScreen().getInventoryItems().size == 150);
        // Bags last 8 seconds during this test. The finally restores 120 seconds even if the
        // slaying fails, so later tests are not affected.
        client.server.loot.setBagMillis(8000);
        Set<Integer> bags = bags(engine);
        try (UkBot slayer = UkBot.enter(client.server, "slayer-" + email, "Rathunter", 75, 26, 20)) {
            slay(slayer, components.CREATURE_DATA.get(rat(engine)).creatureId);
        } finally {
            client.server.loot.setBagMillis(120000);
        }
        Entity bag = newBag(engine, bags);
        int bagId = components.UNIQUE_ID.get(bag).uuid;
        tap(engine, bag);
        client.waitFor("the loot window", () -> client.shown() == client.game.getIngameScreen().getAndroidLootTable());
        client.click("Take Selected");
        client.waitFor("the refusal", () -> client.texts().contains("You can't carry over 150 unique items :("));
        assertNull(carried("Cheese"));
        // Left untaken, the bag goes once the short lifetime set above has passed.
        client.waitFor("the bag to perish", () -> engine.getGroundEntity(bagId) == null);
    }

    /**
     * On the PvP map a double tap on another player makes it a foe: the hero strikes it with a
     * rod that spends mana on each blow, shown on the mana bar, and wears a white skull. On a
     * normal map the same double tap keeps the player a friendly target, and the other player may
     * not make the hero its foe.
     */
    @Test
    public void playersFightOnlyOnAPvpMap() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Duelist", 76, 20, 20);
        Entity hero = engine.getPlayerEntity();
        int heroId = components.CREATURE_DATA.get(hero).creatureId;
        client.server.loot.give("Duelist", Loot.FIRE_ROD, 1);
        client.key(Input.Keys.C);
        // The weapon slot is looked up by the name weaponSlot through UkClientHarness.part.
        ItemSelectionThumbButton weaponSlot = UkClientHarness.part(client.game.getIngameScreen().getAndroidCharacterTable().getEquipmentTable(), "weaponSlot");
        client.click(weaponSlot);
        client.waitFor("the rod offered", () -> !client.find(ItemSelectionThumbButton.class, named("Fire Rod")).isEmpty());
        client.click(client.find(ItemSelectionThumbButton.class, named("Fire Rod")).get(0));
        client.click("Equip");
        client.waitFor("the rod worn", () -> weaponSlot.getItemDTO() != null);
        client.key(Input.Keys.BACK);
        try (UkBot rival = UkBot.enter(client.server, "rival-" + email, "Rival", 76, 21, 20)) {
            doubleTap(engine, rival.heroId);
            // friendly false means the target is a foe.
            assertFalse(components.PLAYER_TARGET.get(hero).friendly);
            rival.waitFor(CreatureAttackedCommand.class, hit -> hit.getAttackingCreatureId() == heroId && hit.getTargetCreatureId() == rival.heroId);
            client.waitFor("the white skull", () -> components.PVP_FLAG.has(hero) && components.PVP_FLAG.get(hero).pvpSkullStatus == PvpSkullStatus.WHITE_SKULL);
            // the blow's mana is told before the blow (and long before any regeneration)
            Entity foe = engine.getCreature(rival.heroId);
            client.waitFor("the blow", () -> components.VITALS.get(foe).currentHealth < components.VITALS.get(foe).maxHealth);
            VitalsComponent vitals = components.VITALS.get(hero);
            assertTrue(vitals.currentMana < vitals.maxMana);
            // The mana bar's text reads current / max.
            client.waitFor("the mana bar", () -> client.texts().contains(vitals.currentMana + " / " + vitals.maxMana));
        }
        // reset goes back to the menus, so a second account can enter another map.
        client.reset();
        engine = client.enterRealm("peaceful-" + email, "Pacifist", 75, 20, 30);
        Entity pacifist = engine.getPlayerEntity();
        try (UkBot neighbour = UkBot.enter(client.server, "neighbour-" + email, "Neighbour", 75, 21, 30)) {
            doubleTap(engine, neighbour.heroId);
            assertTrue(components.PLAYER_TARGET.get(pacifist).friendly);
            // The server refuses the neighbour's callback to start PvP against the pacifist.
            assertFalse(neighbour.call(new SetTargetCallback().build(components.CREATURE_DATA.get(pacifist).creatureId, TargetType.INITIATE_PVP)).isSuccessful());
        }
    }

    /** A hero standing in the PvP map's burning area loses a tenth of its health each second. */
    @Test
    public void theBurningAreaHurts() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Firewalker", 76, 31, 31);
        Entity hero = engine.getPlayerEntity();
        int most = components.VITALS.get(hero).maxHealth;
        client.waitFor("the burn", () -> components.VITALS.get(hero).currentHealth < most);
        // Every burn takes round(max / 10), so the total loss is a multiple of it. For a max of
        // 155, each burn is 16 and any loss seen is 16, 32 and so on.
        assertEquals(0, (most - components.VITALS.get(hero).currentHealth) % Math.round(most / 10f));
    }

    /**
     * A magic attack without a projectile, such as a confusing blow, wounds its target at once
     * with the health the server tells.
     */
    @Test
    public void aHitWithoutAProjectileWoundsItsTarget() throws Exception {
        IngameEngine engine = client.enterRealm(email, "Confuser", 75, 27, 22);
        int heroId = components.CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        Entity rat = rat(engine);
        int ratId = components.CREATURE_DATA.get(rat).creatureId;
        VitalsComponent vitals = components.VITALS.get(rat);
        // The handler and its assert run together in one render-thread task, so the wound must
        // show as soon as handleAction returns.
        client.onRenderThread(() -> {
            int wounded = vitals.currentHealth - 1;
            // The attacker is the hero, and the new health the command carries is one below the
            // rat's current health.
            new CreatureAttackedCommandHandler(client.game).handleAction(
                    new CreatureAttackedCommand().build(heroId, ratId, Attack.CONFUSE, HitType.HIT, 1, wounded));
            assertEquals(wounded, vitals.currentHealth);
        });
    }

    private boolean chatSays(String line) {
        // True if any text in the chat table contains the line.
        return UkClientHarness.textsIn(client.game.getIngameScreen().getChatGameTable()).stream().anyMatch(text -> text.contains(line));
    }

    /** Fires the rune in the inventory, from the inventory window. */
    private void fireRune() throws Exception {
        client.key(Input.Keys.I);
        client.waitFor("the rune", () -> !client.find(ItemSelectionThumbButton.class, named("Fire Bomb Rune")).isEmpty());
        // the rune waits for the client's cooldown of offensive runes (one may have been fired just before)
        CooldownSystem cooldowns = client.game.getIngameEngine().getSystem(CooldownSystem.class);
        client.waitFor("the rune ready", () -> cooldowns.getRuneCooldown(SpellType.FIRE_BOMB) == 0);
        client.click(client.find(ItemSelectionThumbButton.class, named("Fire Bomb Rune")).get(0));
        // its button shows the cooldown's end once drawn again
        client.waitFor("the rune's button", () -> !client.find(TextButton.class, button -> button.getText().toString().equals("Activate")).isEmpty());
        client.click("Activate");
    }

    private static Predicate<SpellDescriptionButton> spell(SpellType spellType) {
        return button -> button.getSpellType() == spellType;
    }

    /**
     * Taps the player twice in quick succession, as a double tap, until the hero's target is that
     * player (a foe where the map allows it); a pair too slow for a double tap is tapped again.
     */
    private void doubleTap(IngameEngine engine, int creatureId) throws Exception {
        client.waitFor("the player", () -> engine.getCreature(creatureId) != null);
        Entity player = engine.getCreature(creatureId);
        Entity hero = engine.getPlayerEntity();
        // Both taps happen inside the waited condition, so each poll taps twice until the target
        // is set with the right friendliness.
        client.waitFor("the player targeted", () -> {
            try {
                tap(engine, player);
                tap(engine, player);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return components.PLAYER_TARGET.get(hero).getTarget() == player
                    && (components.PLAYER_TARGET.get(hero).friendly != (engine.getMapData().mapType == MapType.PVP));
        });
    }

    /**
     * A bot fires a rune at the rat; unless that kills it, the rat comes to bite the bot (a step a
     * second, wherever it has wandered to), and the bot strikes it until it dies.
     */
    private void slay(UkBot bot, int ratId) throws Exception {
        assertTrue(bot.call(new SetTargetCallback().build(ratId, TargetType.NORMAL)).isSuccessful());
        client.server.loot.give(bot.name, Loot.FIRE_BOMB_RUNE, 1);
        // The rune is fired as the item the server reports it gave, not built here.
        ItemDTO rune = bot.waitFor(PlayerGivenItemCommand.class, given -> given.getItemDTO().getItemDefinitionDTO().getName().equals("Fire Bomb Rune")).getItemDTO();
        assertTrue(bot.call(new FireRuneCallback().build(rune)).isSuccessful());
        // If the rune's hit leaves the rat alive, the rat must come and bite the bot first.
        if (bot.waitFor(CreatureAttackedCommand.class, hit -> hit.getTargetCreatureId() == ratId).getNewHealth() > 0) {
            bot.waitFor(CreatureAttackedCommand.class, bite -> bite.getAttackingCreatureId() == ratId && bite.getTargetCreatureId() == bot.heroId);
        }
        // When the rune's own hit killed the rat, this matches that same hit.
        bot.waitFor(CreatureAttackedCommand.class, hit -> hit.getTargetCreatureId() == ratId && hit.getNewHealth() == 0);
    }

    /** The bags of loot the client shows, by their ids (bags of other tests may still lie on the map). */
    private Set<Integer> bags(IngameEngine engine) {
        Set<Integer> ids = new HashSet<>();
        for (Entity bag : engine.getEntitiesFor(Family.all(LootableFlagComponent.class).get())) {
            ids.add(components.UNIQUE_ID.get(bag).uuid);
        }
        return ids;
    }

    /** Waits for a bag the client did not show before, and returns it. */
    private Entity newBag(IngameEngine engine, Set<Integer> before) throws Exception {
        AtomicReference<Entity> found = new AtomicReference<>();
        // If several new bags are present, the last one scanned is returned.
        client.waitFor("the rat's bag", () -> {
            for (Entity bag : engine.getEntitiesFor(Family.all(LootableFlagComponent.class).get())) {
                if (!before.contains(components.UNIQUE_ID.get(bag).uuid)) {
                    found.set(bag);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Waits for the map's rat to be there (it may have been slain by another test), and returns it. */
    private Entity rat(IngameEngine engine) throws Exception {
        client.waitFor("the rat", () -> creatureNamed(engine, "Rat") != null);
        return creatureNamed(engine, "Rat");
    }

    private static Entity creatureNamed(IngameEngine engine, String name) {
        for (Entity entity : engine.getEntitiesFor(Family.all(CreatureDataComponent.class).get())) {
            // The first creature with exactly this name, or null.
            if (name.equals(entity.getComponent(CreatureDataComponent.class).name)) {
                return entity;
            }
        }
        return null;
    }

    /** What the client's inventory holds of an item, or null. */
    private ItemDTO carried(String name) {
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            if (item.getItemDefinitionDTO().getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    private static Predicate<ItemSelectionThumbButton> named(String name) {
        // Slots without an item never match.
        return button -> button.getItemDTO() != null && button.getItemDTO().getItemDefinitionDTO().getName().equals(name);
    }

    /**
     * A finger on the map where the entity is drawn, as the map's gesture detector hands it to
     * the client's touch processor, on a screen of WIDTH by HEIGHT. The headless client has no
     * screen height, which leaves its camera's height on the map unset: the camera is put over the
     * hero first, where it follows the hero on a screen.
     */
    private void tap(IngameEngine engine, Entity entity) throws Exception {
        client.onRenderThread(() -> {
            OrthographicCamera camera = engine.getScaledMapCamera();
            RenderPositionComponent hero = components.RENDER_POSITION.get(engine.getPlayerEntity());
            // The camera is centred over the hero's drawn position, because the headless client
            // never sets it from a screen.
            camera.position.set(hero.getX() + 8, hero.getY() + 8, 0);
            camera.update();
            RenderPositionComponent at = components.RENDER_POSITION.get(entity);
            // Projects a point inside the entity's drawn square to screen coordinates on a WIDTH
            // by HEIGHT viewport.
            Vector3 point = camera.project(new Vector3(at.getX() + 9, at.getY() + 9, 0), 0, 0, WIDTH, HEIGHT);
            Graphics graphics = Gdx.graphics;
            // Gdx.graphics is swapped for a proxy that reports WIDTH and HEIGHT and forwards every
            // other call, so the touch processor works on the screen the point was projected for.
            // Exceptions from forwarded calls are unwrapped.
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
                if (method.getName().equals("getWidth")) {
                    return WIDTH;
                } else if (method.getName().equals("getHeight")) {
                    return HEIGHT;
                }
                try {
                    return method.invoke(graphics, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
            try {
                // Screen y runs downward, unlike the projected y, hence HEIGHT minus y.
                engine.getSystem(GameTouchProcessor.class).touchDown(point.x, HEIGHT - point.y, 0, 0);
            } finally {
                // Restored even when the touch throws, so later code sees the real graphics.
                Gdx.graphics = graphics;
            }
        });
    }
}
