/*
 * Tests bank, shop, enchanter and player trade in the running client by clicking and typing as a
 * user would, then checks the results on the server and in the client's tables. The helpers find
 * NPC entities, item thumbs and buttons by walking actors on the client thread, and they wait
 * until tables are shown. Server-side checks read the standin.main item, bank and enchant
 * listings. The trade tests use MainClientOtherPlayer as the other hero, placed on a free tile
 * next to this hero.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bank.BankWindow;
import app.combat2.SidebarPanel;
import app.dto.BaseStats;
import app.enchant.upgrade.EnchantUpgradePanel;
import app.enchant.upgrade.EnchanterScreen;
import app.enchant.upgrade.EnchantWindow;
import app.ferry.widget.EquipmentSlotRow;
import BrabeRen.Emote;
import app.grid.SpawnComponent;
import app.ui.quantity.DepositDialog;
import app.ui.quantity.PurchaseStackPanel;
import app.ui.quantity.WithdrawDialog;
import app.ui.shop.ItemTradeDialog;
import app.ui.shop.SellQuantityDialog;
import app.ui.shop.ShopWindow;
import bank.TransferComponents;
import commands.EnteredRealmCommand;
import commands.PlayerTradeCompletedCommand;
import commands.PlayerTradeOfferCommand;
import commands.PlayerTradeRequestAcceptedCommand;
import commands.PlayerTradeRequestCommand;
import dortaRix.PlayerTradeFinalisedRequest;
import game.interaction.InteractionSystem;
import ralvador.InitiateTradeCallback;
import trade.ui.TradeQuantityDialog;
import trade.ui.TradeWindow;
import trade.ui.TradeWindow2;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;

/**
 * Trade, bank, shop and enchanter in the main client, done the way a user does it,
 * against the stand-in's banker, trader and enchanter beside the start.
 */
public class MainClientTradeTest extends MainClientTest {


    private void enterWorld(String heroName) throws Exception {
        // The hero enters on map 0.
        client.enterWorld(email, heroName, 0);
        client.pressInWorld(Input.Keys.I);
        client.waitFor("the bag", () -> count(bag(), "Health Potion") == 5);
        client.pressInWorld(Input.Keys.I);
        waitShown(app.input.keys.KeyEventRouter.class);
    }

    private Object active() {
        return client.onClient(() -> client.game.getGameScreen().getActiveTable());
    }

    private void waitShown(Class<?> table) throws Exception {
        client.waitFor("the " + table.getSimpleName(), () -> table.isInstance(active()));
    }

    /**
     * A tap on the named NPC as the client's InteractionSystem takes it: the touch point on its
     * sprite, handled on the system's next update (headless, the screen has no size to find the
     * tap's point in the world by).
     */
    private void tapNpc(String name) throws Exception {
        client.waitFor("the " + name, () -> npc(name) != null);
        client.onRenderThread(() -> {
            try {
                // The NPC's render position gives the corner of its sprite; adding 8 to x and y
                // puts the touch point inside the sprite.
                Emote at = client.game.getMappers().renderPositionMapper.get(npc(name));
                InteractionSystem interaction = client.world().getSystem(InteractionSystem.class);
                ((Vector2) field(interaction, "touchPoint")).set(at.getX() + 8, at.getY() + 8);
                Field touching = InteractionSystem.class.getDeclaredField("touching");
                touching.setAccessible(true);
                // Setting touching to true makes the system handle the touch on its next update,
                // as it does for a real tap.
                touching.setBoolean(interaction, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private Entity npc(String name) {
        return client.onClient(() -> {
            // Returns the first entity whose spawn name matches, or null while that NPC has not
            // spawned yet.
            for (Entity entity : client.world().getEntities()) {
                SpawnComponent spawn = entity.getComponent(SpawnComponent.class);
                if (spawn != null && name.equals(spawn.entityName)) {
                    return entity;
                }
            }
            return null;
        });
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Walks up the class chain and takes the first field of that name, so fields inherited
        // from superclasses are found too.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    private <T extends app.input.base.GameTable> T table(Class<T> type) {
        return client.game.getGameScreen().getTable(type);
    }

    /** The item thumbs a table shows (coins too), in its order. */
    private List<ItemThumbButton> thumbs(Actor in) {
        return client.onClient(() -> {
            List<ItemThumbButton> found = new ArrayList<>();
            for (Actor actor : client.actorsIn(in)) {
                // Empty slots have thumbs with no item, and they are skipped.
                if (actor instanceof ItemThumbButton && ((ItemThumbButton) actor).getItem() != null) {
                    found.add((ItemThumbButton) actor);
                }
            }
            return found;
        });
    }

    private ItemThumbButton thumb(Actor in, String itemName) {
        for (ItemThumbButton thumb : thumbs(in)) {
            if (thumb.getItem().getName().equals(itemName)) {
                return thumb;
            }
        }
        return null;
    }

    private int count(Actor in, String itemName) {
        ItemThumbButton thumb = thumb(in, itemName);
        // A missing item counts as 0; otherwise the count is read on the client thread.
        return thumb == null ? 0 : client.onClient(() -> thumb.getItem().getCount());
    }

    private Actor bag() {
        // The bag is the sidebar's slot list.
        return table(SidebarPanel.class).getSlotList();
    }

    /** Picks the thumb of this item in the table, as a click on it does. */
    private void pick(Actor in, String itemName) throws Exception {
        // Waits until the thumb exists, because tables fill in after they are shown.
        client.waitFor(itemName + " shown", () -> thumb(in, itemName) != null);
        client.clickInGame(thumb(in, itemName));
    }

    /** Clicks the text button of this table with this bundle key's text (the last, below any tab of that name). */
    private void clickButton(Actor in, String key) throws Exception {
        String text = client.text(key);
        client.waitFor("a button " + text, () -> button(in, text) != null);
        client.clickInGame(button(in, text));
    }

    /** Clicks the tab of this table with this bundle key's text (the first button of that name). */
    private void clickTab(Actor in, String key) throws Exception {
        String text = client.text(key);
        // The first TextButton with that text is taken, whether visible or not. findFirst().get()
        // throws if there is none.
        client.clickInGame(client.onClient(() -> client.actorsIn(in).stream()
                .filter(actor -> actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)).findFirst().get()));
    }

    private TextButton button(Actor in, String text) {
        return client.onClient(() -> {
            TextButton last = null;
            for (Actor actor : client.actorsIn(in)) {
                // Only visible buttons count, and the last match wins. This skips a tab with the
                // same text that comes earlier in the actor list.
                if (actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().equals(text)) {
                    last = (TextButton) actor;
                }
            }
            return last;
        });
    }

    private String carried(String heroName, String itemName) {
        for (String line : standin.main.Items.carried(client.server, heroName)) {
            // Listing lines read like "Apple x4". Matching on the name plus " x" keeps one item
            // from matching another whose name merely starts with it.
            if (line.startsWith(itemName + " x")) {
                return line;
            }
        }
        return null;
    }

    private long money(String heroName) {
        List<String> lines = standin.main.Items.carried(client.server, heroName);
        // The last line of the carried listing is the money, such as "1000 copper", which parses
        // to 1000.
        return Long.parseLong(lines.get(lines.size() - 1).replace(" copper", ""));
    }

    /**
     * At the banker, bread (all of it, though more is typed) and two apples go into the
     * bank from the backpack tab with the stack size dialog; the bag shows them gone; then one bread comes back out.
     */
    @Test
    public void bankDepositAndWithdraw() throws Exception {
        enterWorld("Saver");
        tapNpc("Banker");
        waitShown(BankWindow.class);
        // The backpack tab replaces the bank window with the transfer table, which is found again
        // by its class.
        clickTab(table(BankWindow.class), "backpack");
        waitShown(TransferComponents.class);
        Actor backpack = table(TransferComponents.class);

        pick(backpack, "Bread");
        clickButton(backpack, "deposit");
        waitShown(DepositDialog.class);
        // more than the stack of four is typed: the dialog takes the whole stack
        client.pressInWorld(Input.Keys.NUM_9);
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("the bread banked", () -> standin.main.Bank.banked(client.server, "Saver").contains("Bread x4"));
        client.waitFor("the bread gone from the bag", () -> count(bag(), "Bread") == 0);

        // Once the dialog closes, the transfer table is active again before the next pick.
        waitShown(TransferComponents.class);
        pick(backpack, "Apple");
        clickButton(backpack, "deposit");
        waitShown(DepositDialog.class);
        // Two of the six apples go in, so the bag keeps four and the server listing says "Apple
        // x4".
        client.pressInWorld(Input.Keys.NUM_2);
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("two apples banked", () -> standin.main.Bank.banked(client.server, "Saver").contains("Apple x2"));
        client.waitFor("four apples left in the bag", () -> count(bag(), "Apple") == 4);
        assertEquals("Apple x4", carried("Saver", "Apple"));

        clickTab(backpack, "bank");
        waitShown(BankWindow.class);
        Actor bank = table(BankWindow.class);
        client.waitFor("the bank shows both", () -> count(bank, "Bread") == 4 && count(bank, "Apple") == 2);
        pick(bank, "Bread");
        clickButton(bank, "withdraw");
        waitShown(WithdrawDialog.class);
        // Withdrawing one bread leaves the bank with 3 of 4 and the bag with 1, and the server
        // agrees.
        client.pressInWorld(Input.Keys.NUM_1);
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("one bread back in the bag", () -> count(bag(), "Bread") == 1);
        client.waitFor("three left in the bank", () -> count(bank, "Bread") == 3);
        assertEquals("Bread x1", carried("Saver", "Bread"));
        assertTrue(standin.main.Bank.banked(client.server, "Saver").contains("Bread x3"));
    }

    /**
     * At the trader, two health potions are bought with the purchase stack panel and the
     * money goes down by their price, and Enter then buys nothing more until an item is picked;
     * on the sell tab three apples are sold for their value.
     */
    @Test
    public void shopBuyAndSell() throws Exception {
        enterWorld("Shopper");
        // The starting money is read first so the expected amounts can be worked out from it.
        long before = money("Shopper");
        tapNpc("Trader");
        waitShown(ShopWindow.class);
        Actor shop = table(ShopWindow.class);
        client.waitFor("the goods", () -> buttonOf(shop, "Health Potion") != null);
        client.clickInGame(buttonOf(shop, "Health Potion"));
        clickButton(shop, "buy");
        waitShown(PurchaseStackPanel.class);
        // A quantity of 2 and two Enters make the purchase; the bag goes from 5 to 7 potions.
        client.pressInWorld(Input.Keys.NUM_2);
        client.pressInWorld(Input.Keys.ENTER);
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("seven potions in the bag", () -> count(bag(), "Health Potion") == 7);
        assertEquals("Health Potion x7", carried("Shopper", "Health Potion"));
        // Each potion costs 30, so the money drops by 60; from 1000 it would be 940.
        assertEquals(before - 2 * 30, money("Shopper"));
        waitShown(ShopWindow.class);
        // The purchase clears the shop's pick, so Enter there opens no purchase panel.
        client.pressInWorld(Input.Keys.ENTER);
        assertTrue(active() instanceof ShopWindow);

        clickTab(shop, "sell");
        waitShown(ItemTradeDialog.class);
        Actor selling = table(ItemTradeDialog.class);
        pick(selling, "Apple");
        clickButton(selling, "sell");
        waitShown(SellQuantityDialog.class);
        // Three of the six apples are sold at 3 each, so the bag keeps 3 and the money rises by 9;
        // 940 would become 949.
        client.pressInWorld(Input.Keys.NUM_3);
        client.pressInWorld(Input.Keys.ENTER);
        client.waitFor("three apples left", () -> count(bag(), "Apple") == 3);
        assertEquals(before - 2 * 30 + 3 * 3, money("Shopper"));
    }

    /** The shop's button of this item. */
    private Actor buttonOf(Actor shop, String itemName) {
        return client.onClient(() -> {
            for (Actor actor : client.actorsIn(shop)) {
                // Shop items are ItemButtons with a shop item, matched by the blueprint's name.
                if (actor instanceof app.ui.hud.ItemButton && ((app.ui.hud.ItemButton) actor).getShopItem() != null
                        && ((app.ui.hud.ItemButton) actor).getShopItem().getBlueprint().getName().equals(itemName)) {
                    return actor;
                }
            }
            return null;
        });
    }

    /**
     * The enchanter's upgrade panel lists its enchants; fire damage goes on the worn sword
     * and ice resistance on the worn shield, each picked in the enchanter screen and confirmed.
     */
    @Test
    public void enchanterEnchantsWornItems() throws Exception {
        enterWorld("Glower");
        enchant("Fire Damage", "Short Sword");
        // The server's enchant listing records the item, the enchant and a number, here "Short
        // Sword: Fire Damage 3".
        client.waitFor("the sword enchanted", () -> standin.main.Enchanter.enchants(client.server, "Glower").contains("Short Sword: Fire Damage 3"));
        waitShown(EnchanterScreen.class);
        // Escape leaves the enchanter screen so the next tap on the NPC opens the upgrade panel
        // again.
        client.pressInWorld(Input.Keys.ESCAPE);
        enchant("Ice Resistance", "Wooden Shield");
        client.waitFor("the shield enchanted", () -> standin.main.Enchanter.enchants(client.server, "Glower").contains("Wooden Shield: Ice Resistance 2"));
    }

    private void enchant(String element, String itemName) throws Exception {
        tapNpc("Enchanter");
        waitShown(EnchantUpgradePanel.class);
        EquipmentSlotRow row = client.onClient(() -> {
            for (Actor actor : client.actorsIn(table(EnchantUpgradePanel.class))) {
                // The upgrade panel's row is picked by its visibility label, which must match the
                // element name exactly.
                if (actor instanceof EquipmentSlotRow && ((EquipmentSlotRow) actor).getModel().getVisibility().label.equals(element)) {
                    return (EquipmentSlotRow) actor;
                }
            }
            return null;
        });
        client.clickInGame(row);
        waitShown(EnchanterScreen.class);
        Actor screen = table(EnchanterScreen.class);
        pick(screen, itemName);
        clickButton(screen, "enchant");
        waitShown(EnchantWindow.class);
        // Two Enters confirm the enchant window.
        client.pressInWorld(Input.Keys.ENTER);
        client.pressInWorld(Input.Keys.ENTER);
    }

    /**
     * Another hero asks to trade; the request is taken from its notice and the trade
     * screen's trade button; bread and an apple are offered for the other's two mana potions;
     * both accept and confirm, and the goods change hands in both bags.
     */
    @Test
    public void tradeWithAnotherHero() throws Exception {
        enterWorld("Buyer");
        // try-with-resources closes the other player's socket even when an assertion fails, which
        // also stops its reader thread.
        try (MainClientOtherPlayer other = beside("Seller")) {
            int otherId = client.server.heroId("Seller");
            int myId = client.server.heroId("Buyer");
            // The item is copied from the other hero's entry listing before the trade starts; its
            // count is set later to say how many are offered.
            BaseStats potions = otherItem(other, "Mana Potion");
            client.waitFor("the other hero in sight", () -> client.creature(otherId) != null);

            // The other player's request must be answered SUCCESSFUL before this client is shown
            // the notice.
            assertEquals(commands.PlayerTradeCancelledCommand.TradeStatus.SUCCESSFUL,
                    other.request(new InitiateTradeCallback().setTargetEntityId(myId)).getResponse().getTradeStatus());
            acceptFromNotice(otherId);
            waitShown(TradeWindow2.class);
            // The other player is told the acceptance, which names this client's hero id.
            other.waitFor(PlayerTradeRequestAcceptedCommand.class, accepted -> accepted.getCreatureId() == myId);

            Actor window = table(TradeWindow2.class);
            pick(window, "Bread");
            waitShown(TradeQuantityDialog.class);
            // Enter with nothing typed offers the whole stack, and the other side then sees 4
            // bread.
            client.pressInWorld(Input.Keys.ENTER);
            waitShown(TradeWindow2.class);
            pick(window, "Apple");
            waitShown(TradeQuantityDialog.class);
            client.pressInWorld(Input.Keys.NUM_2);
            client.pressInWorld(Input.Keys.ENTER);
            waitShown(TradeWindow2.class);
            clickButton(window, "offer");
            // Two mana potions are offered.
            potions.setCount(2);
            other.send(new app.network.requests.PlayerTradeOfferRequest().setOfferedItems(List.of(potions)));
            // Waits for this client's offer of two entries, the bread and the apples.
            PlayerTradeOfferCommand mine = other.waitFor(PlayerTradeOfferCommand.class, offer -> offer.getItemsOffered().size() == 2);
            assertEquals(4, mine.getItemsOffered().stream().filter(item -> item.getName().equals("Bread")).findFirst().get().getCount());
            clickButton(window, "accept_trade");
            // Confirm stays disabled until the client's countdown ends, so this click waits for it
            // to be enabled.
            clickButtonWhenReady(window, "confirm_trade");
            other.send(new PlayerTradeFinalisedRequest());

            PlayerTradeCompletedCommand done = other.waitFor(PlayerTradeCompletedCommand.class, completed -> true);
            assertEquals(2, done.getItemsTaken().size());
            // The buyer goes from 3 to 5 mana potions and the seller from 3 to 1. The seller's
            // bread goes from 4 to 8, and the buyer keeps 4 of 6 apples.
            client.waitFor("the potions in the bag", () -> count(bag(), "Mana Potion") == 5);
            client.waitFor("the bread gone", () -> count(bag(), "Bread") == 0);
            assertEquals("Bread x8", carried("Seller", "Bread"));
            assertEquals("Apple x4", carried("Buyer", "Apple"));
            assertEquals("Mana Potion x1", carried("Seller", "Mana Potion"));
            // After completion the plain trade window replaces TradeWindow2 and shows the success
            // text.
            waitShown(TradeWindow.class);
            assertTrue(client.labelsIn(table(TradeWindow.class)).contains(client.text("trade_successful")));
        }
    }

    /** Without the money for an offer, the shop's buy button stays off and no purchase panel opens. */
    @Test
    public void shopRefusesWhatTheMoneyDoesNotCover() throws Exception {
        enterWorld("Pauper");
        tapNpc("Trader");
        waitShown(ShopWindow.class);
        Actor shop = table(ShopWindow.class);
        // The pauper cannot afford a ruby, so the buy button is disabled once the ruby is picked.
        client.waitFor("the rubies", () -> buttonOf(shop, "Ruby") != null);
        client.clickInGame(buttonOf(shop, "Ruby"));
        assertTrue(client.onClient(() -> button(shop, client.text("buy")).isDisabled()));
        client.clickInGame(button(shop, client.text("buy")));
        // Clicking the disabled button leaves the shop as the active table, with no purchase
        // panel.
        assertTrue(active() instanceof ShopWindow);
        client.clickInGame(buttonOf(shop, "Health Potion"));
        // Picking an item the money does cover enables the button again.
        assertFalse(client.onClient(() -> button(shop, client.text("buy")).isDisabled()));
    }

    /**
     * An item offered that is no longer in the bag when both confirm: the trade is cancelled, the
     * trade window says so, and nothing changes hands.
     */
    @Test
    public void tradeOfAnItemGoneFromTheBagIsCancelled() throws Exception {
        enterWorld("Giver");
        try (MainClientOtherPlayer other = beside("Taker")) {
            int otherId = client.server.heroId("Taker");
            client.waitFor("the other hero in sight", () -> client.creature(otherId) != null);
            other.request(new InitiateTradeCallback().setTargetEntityId(client.server.heroId("Giver")));
            acceptFromNotice(otherId);
            waitShown(TradeWindow2.class);
            Actor window = table(TradeWindow2.class);
            pick(window, "Leather Tunic");
            clickButton(window, "offer");
            // The other player offers nothing, so only the tunic is at stake.
            other.send(new app.network.requests.PlayerTradeOfferRequest().setOfferedItems(List.of()));
            clickButton(window, "accept_trade");
            // The server console's take command removes an item from Giver's bag after it was
            // offered and before confirming.
            standin.main.Items.console(client.server, new String[]{"take", "Giver", "8", "1"});
            clickButtonWhenReady(window, "confirm_trade");
            other.send(new PlayerTradeFinalisedRequest());
            // The other player receives the cancellation, and the client's trade window shows the
            // cancelled text.
            other.waitFor(commands.PlayerTradeCancelledCommand.class, cancelled -> true);
            waitShown(TradeWindow.class);
            assertTrue(client.labelsIn(table(TradeWindow.class)).contains(client.text("the_trade_was_cancelled")));
            // the other hero keeps only the tunic it started with
            assertEquals(1, standin.main.Items.carried(client.server, "Taker").stream().filter(line -> line.startsWith("Leather Tunic")).count());
        }
    }

    /** Clicks the button once the client's countdown has made it ready. */
    private void clickButtonWhenReady(Actor in, String key) throws Exception {
        String text = client.text(key);
        // Waits until the button both exists and is enabled.
        client.waitFor("a button " + text, () -> button(in, text) != null && !client.onClient(() -> button(in, text).isDisabled()));
        client.clickInGame(button(in, text));
    }

    /** The trade notice of the other hero is clicked, then the trade button of its details. */
    private void acceptFromNotice(int otherId) throws Exception {
        app.ui.status.PlayerNotification notice = client.onClient(() -> {
            for (Actor actor : client.worldActors()) {
                if (actor instanceof app.ui.status.PlayerNotification && actor.isVisible()) {
                    return (app.ui.status.PlayerNotification) actor;
                }
            }
            return null;
        });
        // Waits for a visible notice, then clicks the first one found.
        client.waitFor("the trade notice", () -> client.onClient(() -> client.worldActors().stream()
                .anyMatch(actor -> actor instanceof app.ui.status.PlayerNotification && actor.isVisible())));
        client.clickInGame(client.onClient(() -> client.worldActors().stream()
                .filter(actor -> actor instanceof app.ui.status.PlayerNotification && actor.isVisible()).findFirst().get()));
        waitShown(app.chat.ui.TradeScreen.class);
        // tradeControls is private in TradeScreen, and its trade button is read by reflection.
        Object menu = field(table(app.chat.ui.TradeScreen.class), "tradeControls");
        Actor tradeButton = (Actor) menu.getClass().getMethod("getTradeButton").invoke(menu);
        // The trade button may appear after the screen does, so the click waits until it is
        // visible.
        client.waitFor("the trade button", () -> client.onClient(tradeButton::isVisible));
        client.clickInGame(tradeButton);
    }

    /** Another hero, in the realm two tiles from this client's hero, and its items. */
    private MainClientOtherPlayer beside(String name) throws Exception {
        // The server position is the map id, x and y of this client's hero.
        int[] at = client.server.position(client.onClient(() -> client.game.getMappers()
                .SpawnMapper.get(client.world().getPlayerEntity()).entityName));
        int[] spot = null;
        // Offsets are tried in this order and the first free tile is kept; the spot == null check
        // stops later tiles replacing it.
        for (int[] step : new int[][]{{0, 1}, {0, -1}, {1, 1}, {-1, -1}, {1, -1}, {-1, 1}, {-1, 0}}) {
            int x = at[1] + step[0], y = at[2] + step[1];
            // A tile is free when the client's map has it, it is neither blocked nor stairs, and
            // the server has no creature on it on that map.
            boolean free = client.onClient(() -> client.world().getMapManager().getTile(x, y) != null && !client.world().getMapManager().getTile(x, y).isBlocked()
                    && !client.world().getMapManager().getTile(x, y).isStairs());
            if (spot == null && free && client.server.creatureTiles(at[0]).stream().noneMatch(tile -> tile[0] == x && tile[1] == y)) {
                spot = new int[]{x, y};
            }
        }
        // The "other-" prefix gives the second hero its own account, still unique per test.
        return MainClientOtherPlayer.enter(client, "other-" + email, name, at[0], spot[0], spot[1]);
    }

    /** The other hero's item of this name, as its entry into the realm listed it. */
    private BaseStats otherItem(MainClientOtherPlayer other, String itemName) throws Exception {
        // Uses the first EnteredRealmCommand the other player received.
        EnteredRealmCommand entered = other.waitFor(EnteredRealmCommand.class, command -> true);
        for (BaseStats item : entered.getCarriedItems()) {
            // Entries without a blueprint are skipped before names are compared.
            if (item.getBlueprint() != null && item.getName().equals(itemName)) {
                return item;
            }
        }
        throw new AssertionError("No " + itemName);
    }
}
