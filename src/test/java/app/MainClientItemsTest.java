/*
 * Drives the game client the way a player would to test items: the bag, the equipment and hotkey
 * panels, loot bags, favourites and eating, plus items changed by server console commands. Helpers
 * read the scene2d actors on the client thread through client.onClient, and read the hero's items
 * on the server through standin.main.Items.carried, so each test can check that both sides agree.
 * Each step acts on the UI and then polls with client.waitFor until client or server shows the
 * result. Loot tests kill the Guard through a console command and find its bag by its unique id in
 * the client's world.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.combat2.SidebarPanel;
import app.dto.BaseStats;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/** Items in the main client, done the way a user does it, against the stand-in. */
public class MainClientItemsTest extends MainClientTest {


    @Override
    @Before
    public void setUp() throws Exception {
        // The parent's setup runs first because client, server and email, which every test uses,
        // come from it.
        super.setUp();
        // the creature a test kills is back at once for the next
        standin.main.Loot.respawnSeconds = 0;
    }

    /**
     * The sidebar table is looked up again on every call, so helpers never keep a panel reference
     * between steps.
     */
    private SidebarPanel sidebar() {
        return client.game.getGameScreen().getTable(SidebarPanel.class);
    }

    /** The bag's thumb buttons, in the grid's order. */
    private List<ItemThumbButton> bag() {
        // Runs on the client thread because it walks live actors; thumbs without an item are
        // skipped, so empty grid cells never show up in the result.
        return client.onClient(() -> {
            List<ItemThumbButton> thumbs = new ArrayList<>();
            for (Actor actor : client.actorsIn(sidebar().getSlotList())) {
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getItem() != null) {
                    thumbs.add((ItemThumbButton) actor);
                }
            }
            return thumbs;
        });
    }

    /**
     * Calls bag() again each time, so it always sees the current grid; the first thumb with this
     * name wins, and null means the item is not in the bag.
     */
    private ItemThumbButton inBag(String name) {
        for (ItemThumbButton thumb : bag()) {
            if (thumb.getItem().getName().equals(name)) {
                return thumb;
            }
        }
        return null;
    }

    /** Fires this actor's change, as a click on it does. */
    private void click(Actor actor) throws Exception {
        // Goes through the client's in-game click, so the actor's change listeners run just as
        // they would for a real click.
        client.clickInGame(actor);
    }

    /** Clicks the shown button (a text button, or one with an icon) with this bundle key's text. */
    private void clickButton(String key) throws Exception {
        // The key is turned into the shown text first. The click only happens after some visible
        // actor with that text exists, because the buttons appear only after something is
        // selected.
        String text = client.text(key);
        client.waitFor("a button " + text, () -> client.onClient(() -> client.worldActors().stream().anyMatch(actor -> isButton(actor, text))));
        client.clickInWorld(text, actor -> isButton(actor, text));
    }

    private static boolean isButton(Actor actor, String text) {
        // && binds tighter than ||, so visibility applies to both branches. In libGDX,
        // ImageTextButton does not extend TextButton, so it needs its own check.
        return actor.isVisible() && (actor instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton
                && ((com.badlogic.gdx.scenes.scene2d.ui.TextButton) actor).getText().toString().equals(text)
                || actor instanceof com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton
                && ((com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton) actor).getText().toString().equals(text));
    }

    private int count(String name) {
        ItemThumbButton thumb = inBag(name);
        // An item that is absent counts as 0, so a wait like count("Scroll") == 0 also ends once
        // the thumb is gone.
        return thumb == null ? 0 : thumb.getItem().getCount();
    }

    /** The stand-in's line for the hero's item of this name ("Bread x3", "Leather Cap x1 worn"), or null. */
    private String carried(String heroName, String itemName) {
        for (String line : standin.main.Items.carried(client.server, heroName)) {
            // Matching on the name followed by " x" means "Leather Cap" cannot match a line for a
            // longer name that only starts with those words.
            if (line.startsWith(itemName + " x")) {
                return line;
            }
        }
        return null;
    }

    private <T extends Actor> T found(Class<T> kind, Actor in, java.util.function.Predicate<T> which) {
        // Returns the first actor inside in, in actorsIn order, that has this class and passes the
        // test, or null if none does.
        return client.onClient(() -> {
            for (Actor actor : client.actorsIn(in)) {
                if (kind.isInstance(actor) && which.test(kind.cast(actor))) {
                    return kind.cast(actor);
                }
            }
            return null;
        });
    }

    /**
     * The bag shows a new hero's items with their sprites and details; the potion on
     * hotkey A is drunk by the hotkey; bread is eaten; a scroll is used; a stack is partly destroyed; a cap is worn
     * and taken off; bread goes on hotkey B and Heal on the first spell button; a tunic is marked
     * favourite; a creature's loot is opened and picked up.
     */
    @Test
    public void bagEquipmentHotkeysAndLoot() throws Exception {
        client.enterWorld(email, "Carrier", 0);
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> inBag("Health Potion") != null);
        BaseStats potion = inBag("Health Potion").getItem();
        assertEquals(5, potion.getCount());
        // The sprite check compares the atlas region name that the asset manager gives for the
        // potion's blueprint.
        assertEquals("potion-0", client.onClient(() -> client.game.getAssetManager().getBlueprintRegion(potion.getBlueprint()).name));
        click(inBag("Health Potion"));
        assertTrue(client.labelsIn(sidebar().getSlotList()).contains("Health Potion"));

        // hotkey A holds the potion from the start
        ui.hotkeys.HotkeysPanel keys = client.game.getGameScreen().getTable(app.input.keys.KeyEventRouter.class).getKeyTarget();
        // Hotkey A gets its blueprint after entering, so the test waits for it before clicking.
        client.waitFor("the potion on hotkey A", () -> client.onClient(() -> keys.getHotkeyA().getBlueprint() != null));
        click(keys.getHotkeyA());
        // Clicking the hotkey drinks one potion: 5 becomes 4 on the client, and the server line
        // must read x4 as well.
        client.waitFor("the potion drunk", () -> count("Health Potion") == 4);
        assertEquals("Health Potion x4", carried("Carrier", "Health Potion"));

        click(inBag("Bread"));
        clickButton("eat");
        // Clicking a thumb selects it, and the eat button then uses one bread; the test expects 3
        // to remain.
        client.waitFor("the bread eaten", () -> count("Bread") == 3);

        click(inBag("Scroll of Wisdom"));
        clickButton("activate");
        client.waitFor("the scroll used", () -> inBag("Scroll of Wisdom") == null);
        assertEquals(null, carried("Carrier", "Scroll of Wisdom"));

        click(inBag("Iron Ore"));
        clickButton("destroy");
        // The destroy button first opens a DestroyDialog as the active table. The A key is pressed
        // inside it, then destroy and the confirmation are clicked, and the test expects one ore
        // to remain.
        client.waitFor("the destroy dialog", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.ui.quantity.DestroyDialog));
        client.pressInWorld(Input.Keys.A);
        clickButton("destroy");
        clickButton("are_you_sure_question_exclamation");
        client.waitFor("one ore destroyed", () -> count("Iron Ore") == 1);
        assertEquals("Iron Ore x1", carried("Carrier", "Iron Ore"));

        // the equipment: a cap on the helmet slot, then off again
        client.pressInWorld(Input.Keys.C);
        app.ui.appearance.EquipmentPanel equipment = sidebar().getEquipmentPanel();
        // Clicking the helmet slot fills the equipment panel with items that fit, which is where
        // the Leather Cap thumb is found.
        click(MainClientHarness.field(equipment, "helmetSlot"));
        ItemThumbButton cap = found(ItemThumbButton.class, equipment, thumb -> thumb.getItem() != null && thumb.getItem().getName().equals("Leather Cap"));
        click(cap);
        clickButton("equip");
        // The server marks a worn item with a trailing " worn", so an exact match proves the cap
        // is equipped.
        client.waitFor("the cap worn", () -> "Leather Cap x1 worn".equals(carried("Carrier", "Leather Cap")));
        // The slot field is read again after equipping, and its item is checked on the client
        // thread.
        ItemThumbButton helmet = (ItemThumbButton) MainClientHarness.field(equipment, "helmetSlot");
        client.waitFor("the cap on the helmet slot", () -> client.onClient(() -> helmet.getItem() != null && helmet.getItem().getName().equals("Leather Cap")));
        // An empty cell of the panel's itemGrid is selected before unequip; the server line then
        // loses " worn" and the slot's item becomes null.
        click(found(ItemThumbButton.class, MainClientHarness.field(equipment, "itemGrid"), thumb -> thumb.getItem() == null));
        clickButton("unequip");
        client.waitFor("the cap taken off", () -> "Leather Cap x1".equals(carried("Carrier", "Leather Cap")));
        client.waitFor("the helmet slot empty", () -> client.onClient(() -> helmet.getItem() == null));

        // hotkeys: bread on B, Heal on the first spell button
        client.pressInWorld(Input.Keys.H);
        // Pressing H shows the panel that getHomeButton returns. Clicking its slotB and then an
        // item thumb puts that item on hotkey B of the key router's target.
        app.ui.appearance.SpellbookPanel hotkeys = sidebar().getHomeButton();
        click(MainClientHarness.field(hotkeys, "slotB"));
        click(found(ItemThumbButton.class, hotkeys, thumb -> thumb.getItem() != null && thumb.getItem().getName().equals("Bread")));
        client.waitFor("bread on hotkey B", () -> client.onClient(() -> keys.getHotkeyB().getBlueprint() != null && keys.getHotkeyB().getBlueprint().getName().equals("Bread")));
        click(MainClientHarness.field(hotkeys, "spellSlotA"));
        // The spell entry is found by its ability, not by its label, and spellSlotA must be
        // clicked first so the choice lands on the first big button.
        click(found(app.ui2.AbilityTooltip.class, hotkeys, entry -> entry.getAbility() == app.ability.SpellType.HEAL));
        client.waitFor("Heal on the first spell button", () -> client.onClient(() -> keys.getBigButton1().getAbility() == app.ability.SpellType.HEAL));

        // favourite
        client.pressInWorld(Input.Keys.I);
        click(inBag("Leather Tunic"));
        clickButton("favourite");
        // A favourite shows on the server as a trailing " favourite" on the item's line.
        client.waitFor("the tunic favourite", () -> "Leather Tunic x1 favourite".equals(carried("Carrier", "Leather Tunic")));

        // loot: the creature beside the hero dies; its bag is opened and emptied
        client.clickInWorld("the close button", actor -> MainClientHarness.iconButton(actor, "close"));
        long money = client.game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getCooldown();
        com.badlogic.ashley.core.Entity bag = killGuard();
        // The id is taken before anything else, because the entity leaves the world once the bag
        // is emptied and the id is all that is left to look it up by.
        int bagId = client.game.getMappers().UniqueIdMapper.get(bag).uniqueId;
        tap(bag);
        client.waitFor("the loot window", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.combat2.LootDialog));
        // Item names are gathered on the client thread from the loot dialog's thumbs, and the
        // assert message prints the whole list if Ruby is missing.
        List<String> loot = client.onClient(() -> {
            List<String> names = new ArrayList<>();
            for (Actor actor : client.actorsIn(client.game.getGameScreen().getTable(app.combat2.LootDialog.class))) {
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getItem() != null) {
                    names.add(((ItemThumbButton) actor).getItem().getName());
                }
            }
            return names;
        });
        assertTrue(loot.toString(), loot.contains("Ruby"));
        clickButton("take_selected");
        // The Ruby must reach both the server's list and the client's bag, then the emptied bag
        // must leave the world, and the coin value must rise above the one saved.
        client.waitFor("the ruby in the bag", () -> carried("Carrier", "Ruby") != null && inBag("Ruby") != null);
        client.waitFor("the bag gone", () -> client.onClient(() -> client.world().getWorldEntityManager().getGroundEntity(bagId) == null));
        client.waitFor("the coins added", () -> client.game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getCooldown() > money);
    }

    /** Kills the creature beside the start, and returns the loot bag it leaves, as the client's world shows it. */
    private com.badlogic.ashley.core.Entity killGuard() throws Exception {
        // The newest id is read before the kill. This relies on the new bag having a larger unique
        // id than any bag already lying there.
        int before = newestBagId();
        standin.main.Loot.console(client.server, new String[]{"kill", "Guard"});
        client.waitFor("the loot bag", () -> newestBagId() > before);
        // The id is read again here, because the wait above only showed that a larger one exists.
        return client.onClient(() -> client.world().getWorldEntityManager().getGroundEntity(newestBagId()));
    }

    /** The highest unique id of the loot bags lying in the client's world (the newest), or 0. */
    private int newestBagId() {
        return client.onClient(() -> {
            int newest = 0;
            // A loot bag here is any entity with both BrabeRen.FlagComponent and app.grid.Emote.
            // With none, the result stays 0.
            for (com.badlogic.ashley.core.Entity entity : client.world().getEntitiesFor(
                    com.badlogic.ashley.core.Family.all(BrabeRen.FlagComponent.class, app.grid.Emote.class).get())) {
                newest = Math.max(newest, client.game.getMappers().UniqueIdMapper.get(entity).uniqueId);
            }
            return newest;
        });
    }

    /**
     * What a tap on the loot bag in reach sends (the client's InteractionSystem): headless, the
     * screen has no size to find the tap's point in the world by.
     */
    private void tap(com.badlogic.ashley.core.Entity bag) throws Exception {
        // Sends the open request straight through the client's connection on the render thread,
        // passing the bag's unique id component.
        client.onRenderThread(() -> {
            actions.dispatch.ServerConnection connection = client.game.getConnection();
            connection.sendAction(connection.getService(game.loot.LootBagOpenCallback.class)
                    .open(client.game.getMappers().UniqueIdMapper.get(bag)));
        });
    }

    /** The loot window's items, as the client shows them. */
    private List<BaseStats> lootShown() {
        // Same walk as the loot names in the first test, but it keeps the item objects so that
        // tests can count them.
        return client.onClient(() -> {
            List<BaseStats> items = new ArrayList<>();
            for (Actor actor : client.actorsIn(client.game.getGameScreen().getTable(app.combat2.LootDialog.class))) {
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getItem() != null) {
                    items.add(((ItemThumbButton) actor).getItem());
                }
            }
            return items;
        });
    }

    /** A bag of 150 distinct items takes no new one from the loot: the message says so, and the loot stays. */
    @Test
    public void lootBeyondTheDistinctItemsShowsTheMessage() throws Exception {
        client.enterWorld(email, "Hoarder", 0);
        // 11 items to start with, and 139 caps
        standin.main.Items.console(client.server, new String[]{"give", "Hoarder", "7", "139"});
        // The test waits until the server lists 151 lines for the hero before making any loot, so
        // the bag is already at the limit.
        client.waitFor("the caps", () -> standin.main.Items.carried(client.server, "Hoarder").size() == 151);
        com.badlogic.ashley.core.Entity bag = killGuard();
        tap(bag);
        client.waitFor("the loot window", () -> !lootShown().isEmpty());
        // The number of shown items is kept so the loot can be checked as unchanged after the
        // refused pickup.
        int shown = lootShown().size();
        clickButton("take_selected");
        // The expected text is built from the client's own bundle with 150 filled in, so the check
        // follows the translation.
        String message = ((com.badlogic.gdx.utils.I18NBundle) client.game.getAssetManager().get("i18n/bundle")).format("you_cant_carry_over_n_unique_items", 150);
        client.waitFor("the message", () -> client.onClient(() -> client.labelsIn(client.game.getGameScreen().getActiveTable()).contains(message)));
        assertEquals(null, carried("Hoarder", "Ruby"));
        // The refused pickup leaves the bag lying in the world, and tapping it again shows the
        // same number of items.
        assertTrue(client.onClient(() -> client.world().getWorldEntityManager().getGroundEntity(client.game.getMappers().UniqueIdMapper.get(bag).uniqueId) != null));
        tap(bag);
        client.waitFor("the loot window again", () -> client.onClient(() -> client.game.getGameScreen().getActiveTable() instanceof app.combat2.LootDialog));
        assertEquals(shown, lootShown().size());
    }

    /** A favourite item is still marked when the hero enters again, and may not be destroyed. */
    @Test
    public void favouriteStaysMarked() throws Exception {
        client.enterWorld(email, "Keepsake", 0);
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> inBag("Leather Tunic") != null);
        click(inBag("Leather Tunic"));
        clickButton("favourite");
        client.waitFor("the tunic favourite", () -> "Leather Tunic x1 favourite".equals(carried("Keepsake", "Leather Tunic")));

        // The client is reset and logged in again, so the favourite mark must come back from the
        // server, not from state kept on the client.
        client.reset();
        client.logIn(email, "secret", false);
        client.waitForScreen(app.screen.deletehero.HeroSelectionScreen.class);
        // Enter on the hero selection screen picks the hero shown there and enters the world.
        client.press('\n');
        client.waitFor("the game world", client::inWorld);
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> inBag("Leather Tunic") != null);
        assertTrue(inBag("Leather Tunic").getItem().getProperty(uk.co.solrotix.mirage.shared.model.item.ItemProperty.FAVOURITE, false));
        click(inBag("Leather Tunic"));
        com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton destroy = (com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton) MainClientHarness.field(sidebar().getSlotList(), "destroyButton");
        // The destroy button is found by its field name on the slot list and read on the client
        // thread; a favourite must leave it disabled.
        assertTrue(client.onClient(destroy::isDisabled));
    }

    /** A bag another player empties perishes in this client's world too. */
    @Test
    public void lootEmptiedByAnotherPlayerPerishes() throws Exception {
        client.enterWorld(email, "Watcher", 0);
        // In position, index 0 is passed as the level to creatureTiles and enter, while 1 and 2
        // are used as x and y.
        int[] at = client.server.position("Watcher");
        int[] spot = null;
        // The first tile two steps away in a straight line that exists, is not blocked, is not
        // stairs and has no creature on it is where the other player is placed.
        for (int[] step : new int[][]{{0, 2}, {0, -2}, {2, 0}, {-2, 0}}) {
            int x = at[1] + step[0], y = at[2] + step[1];
            boolean free = client.onClient(() -> client.world().getMapManager().getTile(x, y) != null && !client.world().getMapManager().getTile(x, y).isBlocked()
                    && !client.world().getMapManager().getTile(x, y).isStairs());
            if (spot == null && free && client.server.creatureTiles(at[0]).stream().noneMatch(tile -> tile[0] == x && tile[1] == y)) {
                spot = new int[]{x, y};
            }
        }
        // try-with-resources closes the second player once the check is done.
        try (MainClientOtherPlayer other = MainClientOtherPlayer.enter(client, "other-" + email, "Looter", at[0], spot[0], spot[1])) {
            app.grid.Emote bagId = client.game.getMappers().UniqueIdMapper.get(killGuard());
            // The other player opens the bag by itself, and the size of the item list sets the
            // indexes 0 to lying-1 that it asks to pick up.
            int lying = other.request(new game.loot.LootBagOpenCallback().open(bagId)).getResponse().getLootItems().size();
            List<Integer> all = new ArrayList<>();
            for (int i = 0; i < lying; i++) {
                all.add(i);
            }
            assertEquals(app.network.loot.PickupLootResponse.ResultCode.FULLY_LOOTED,
                    other.request(new app.network.loot.PickupLootCallback().withItemsToPickup(bagId, all)).getResponse().getPickupLootResponseCode());
            // Only this client's world is checked: the bag must disappear even though this hero
            // never touched it.
            client.waitFor("the bag gone", () -> client.onClient(() -> client.world().getWorldEntityManager().getGroundEntity(bagId.uniqueId) == null));
        }
    }

    /**
     * Food adds to the meal the Vitals show (30 of 60 minutes on entering; a bread is 5): once they
     * show the full 60, eating is refused with the message, and the food stays.
     */
    @Test
    public void eatingWhenFullShowsTheMessage() throws Exception {
        client.enterWorld(email, "Glutton", 0);
        // Three more breads are given. The hero starts with four, since the wait below expects
        // seven.
        standin.main.Items.console(client.server, new String[]{"give", "Glutton", "3", "3"});
        client.pressInWorld(Input.Keys.I);
        client.waitFor("seven breads", () -> count("Bread") == 7);
        Actor vitals = MainClientHarness.field(sidebar().getHotkeyBinder(), "vitals");
        client.waitFor("the meal of entering in the vitals", () -> client.labelsIn(vitals).contains("30 / 60"));
        click(inBag("Bread"));
        // Each bread adds 5 to the meal, so six breads take it from 30 to 60 (30 + 6 × 5) and
        // leave one of the seven.
        for (int left = 6; left >= 1; left--) {
            int breads = left;
            clickButton("eat");
            client.waitFor("a bread eaten", () -> count("Bread") == breads);
        }
        client.waitFor("the full meal in the vitals", () -> client.labelsIn(vitals).contains("60 / 60"));
        app.ui.status.PlayerNotification notice = client.game.getGameScreen().getTable(app.input.keys.KeyEventRouter.class).getSecondaryEvent();
        clickButton("eat");
        // The refusal appears in the key router's secondary notice, and it must contain "are
        // full".
        client.waitFor("the full message", () -> client.onClient(() -> notice.isVisible() && client.labelsIn(notice).contains("are full")));
        // After the refusal, one bread remains on both the client and the server.
        assertEquals(1, count("Bread"));
        assertEquals("Bread x1", carried("Glutton", "Bread"));
    }

    /** Items given, taken and broken from elsewhere show in the bag and the equipment; the chat says what came. */
    @Test
    public void itemsGivenTakenAndBrokenShow() throws Exception {
        client.enterWorld(email, "Keeper", 0);
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> inBag("Apple") != null);
        // Give and take take hero, id and count. Apples go from 6 to 9 with three given, then to 5
        // with four taken.
        standin.main.Items.console(client.server, new String[]{"give", "Keeper", "14", "2"});
        client.waitFor("the rubies", () -> count("Ruby") == 2);
        standin.main.Items.console(client.server, new String[]{"give", "Keeper", "4", "3"});
        client.waitFor("more apples", () -> count("Apple") == 9);
        standin.main.Items.console(client.server, new String[]{"take", "Keeper", "4", "4"});
        client.waitFor("fewer apples", () -> count("Apple") == 5);
        assertEquals("Apple", inBag("Apple").getItem().getName());
        standin.main.Items.console(client.server, new String[]{"take", "Keeper", "14", "2"});
        client.waitFor("the rubies gone", () -> inBag("Ruby") == null);
        app.ui.appearance.EquipmentPanel equipment = sidebar().getEquipmentPanel();
        // The hero starts with a shield in the left hand slot. A break command then empties that
        // slot and removes the item on the server.
        ItemThumbButton shield = (ItemThumbButton) MainClientHarness.field(equipment, "leftHandSlot");
        client.waitFor("the shield worn", () -> client.onClient(() -> shield.getItem() != null));
        standin.main.Items.console(client.server, new String[]{"break", "Keeper", "6"});
        client.waitFor("the shield gone", () -> client.onClient(() -> shield.getItem() == null));
        assertEquals(null, carried("Keeper", "Wooden Shield"));
        java.util.List<String> chat = client.onClient(() -> client.labelsIn(client.game.getGameScreen().getTable(app.chat.ChatPanel2.class)));
        // Only the Ruby gift is checked in the chat, against the chat panel's labels.
        assertTrue(chat.toString(), chat.stream().anyMatch(line -> line.contains("Received Ruby!")));
    }
}
