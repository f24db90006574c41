/*
 * Drives the welnolia client through in-game jobs from end to end. Each test makes its own account
 * and hero with inRealm, acts through the harness's clicks, keys and render-thread calls, then
 * waits until the client's scene or entity state shows the outcome. A WelnoliaOtherPlayer plays
 * the other side for chat, friends, trades and moderation, and client.server pushes gifts, kicks,
 * notices and realm time. Private helpers at the end walk the scene2d tree of the active ingame
 * table, find item thumbs and creatures, and read or tap on the render thread. Every account uses
 * the password secret, which the relogin steps depend on, and each test uses its own email.
 */
package com.welnolia.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.welnolia.mirage.client.screen.ingame.table.AndroidCharacterOverviewTable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidBankTable;
import com.welnolia.mirage.client.screen.ingame.table.bank.AndroidDepositTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantConfirmationTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantItemSelectionTable;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantOfferButton;
import com.welnolia.mirage.client.screen.ingame.table.enchanter.EnchantmentsTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidCriminalRecordTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidModerationLogsTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidPunishPlayerTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidRevokePunishmentTable;
import com.welnolia.mirage.client.screen.ingame.table.punishment.AndroidViewPunishmentTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidSellTable;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidPlayerTradeTable;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;
import com.welnolia.mirage.client.screen.ingame.table.shop.AndroidShopTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDepositConfirmTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidSellConfirmTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidShopPurchaseTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidTradeStackSizeTable;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidWithdrawConfirmTable;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.screen.ingame.table.stacksize.AndroidDestroyItemTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ItemSelectionThumbButton;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.DurationType;
import com.welnolia.mirage.client.type.ItemLocation;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;
import com.welnolia.mirage.client.type.ModifierType;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.welnolia.mirage.client.screen.ingame.table.AndroidAddFriendTable;
import com.welnolia.mirage.client.screen.ingame.table.AndroidPlayerDetailsTable;
import com.welnolia.mirage.client.screen.ingame.table.character.AppearanceTable;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatroomSelectionTable;
import com.welnolia.mirage.client.screen.widget.ChatChannelButton;
import com.welnolia.mirage.client.screen.widget.FriendButton;
import com.welnolia.mirage.client.screen.widget.ViolationButton;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidChangeEmailTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidChangePasswordTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMenuTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidMyAccountTable;
import com.welnolia.mirage.client.screen.ingame.table.menu.AndroidVerifyEmailTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.AppearanceSelectionThumbButton;
import com.welnolia.mirage.client.screen.ingame.table.AndroidNotificationTable;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.HeroSelectionTable;
import com.welnolia.mirage.client.screen.menu.table.LoginTable;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.TargetThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.Gender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.welnolia.Items;

/**
 * One test per in-game job for the welnolia client: the client, in
 * the realm, driven as a user drives it, against the game server stand-in.
 */
public class WelnoliaClientWorldTest extends WelnoliaClientTest {

    @Test
    public void logOutFromTheGameMenu() throws Exception {
        inRealm("job29@world.test", "Leaver");
        // The menu button has no text to click by, so it is read from the game table's private
        // field and clicked by identity.
        ThumbButton menuButton = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidGameTable(), "menuButton");
        client.clickIngame("the menu button", actor -> actor == menuButton);
        client.waitForIngameTable(AndroidMenuTable.class);
        client.clickIngame("Logout");
        // All three must hold at once: the screen and table switch alone could be seen while the
        // connection is still open, so the connection being down is checked too.
        client.waitFor("the main menu", () -> client.game.getScreen() instanceof MenuScreen
                && client.activeTable() instanceof MainMenuTable && !client.game.getConnection().isConnected());
        // The server let the account go: it logs in again, not "already online".
        client.show(new LoginTable("job29@world.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
    }

    @Test
    public void lostConnectionShowsTheMessage() throws Exception {
        inRealm("job29b@world.test", "Dropped");
        // The server ends the session itself rather than the user logging out, so the client has
        // to show the message and fall back to the menu screen by its own doing.
        client.server.kick("job29b@world.test");
        assertEquals("You have been disconnected", client.waitForMessage());
        assertTrue(client.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void serverNotices() throws Exception {
        inRealm("job27@world.test", "Listener");
        client.server.shutdownWarning();
        client.waitForIngameTable(AndroidNotificationTable.class);
        assertEquals(List.of("Server Shutdown", "The server is shutting down in 1 minute!"), client.ingameTexts().subList(0, 2));

        // Three hours is 10,800,000 ms; the check below accepts up to 10,860,000 ms because the
        // realm clock keeps running after it is set, so an exact match could never be relied on.
        long threeAm = TimeUnit.HOURS.toMillis(3);
        client.server.setRealmTime(threeAm);
        client.waitFor("the realm time", () -> {
            // currentRealmTime is a private field of the engine, read by reflection and typed as
            // Long for the comparison.
            long realmTime = WelnoliaClientHarness.<Long>field(client.game.getIngameEngine(), "currentRealmTime");
            return realmTime >= threeAm && realmTime < threeAm + TimeUnit.MINUTES.toMillis(1);
        });
    }

    @Test
    public void otherPlayersJoinMoveEmoteAndLeave() throws Exception {
        inRealm("job11@world.test", "Watcher");
        int visitorId;
        // The try-with-resources logs Visitor out when the block ends, which is what the final
        // wait observes.
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job11b@world.test", "Visitor")) {
            // Copied out because other is not in scope after the try block, where Visitor's
            // departure is checked.
            visitorId = other.heroId;
            // The test reads client.creature as the creature's name and tile, "name x,y", or null;
            // a newly entered hero is expected at 10,49.
            client.waitFor("Visitor on the map", () -> "Visitor 10,49".equals(client.creature(other.heroId)));
            // A step south from 10,49 is expected to land on 10,48, so y falls going south.
            other.move(10, 49, Direction.SOUTH);
            client.waitFor("Visitor's step", () -> "Visitor 10,48".equals(client.creature(other.heroId)));
            other.emote(EmoteType.BANK);
            // The entity is null-checked and EMOTE.has guards the get, since Visitor may not yet
            // have, or may no longer have, an entity or an emote.
            client.waitFor("Visitor's emote", () -> {
                Entity visitor = client.game.getIngameEngine().getCreature(other.heroId);
                return visitor != null && client.game.getComponentRetriever().EMOTE.has(visitor)
                        && client.game.getComponentRetriever().EMOTE.get(visitor).emoteType == EmoteType.BANK;
            });
        }
        // After close, the saved id must no longer resolve to a creature on the map.
        client.waitFor("Visitor gone", () -> client.creature(visitorId) == null);
    }

    @Test
    public void changeOwnAppearance() throws Exception {
        inRealm("job11c@world.test", "Dresser");
        client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
        AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
        ThumbButton appearanceButton = WelnoliaClientHarness.field(overview, "appearanceBtn");
        client.clickIngame("the appearance tab", actor -> actor == appearanceButton);
        AppearanceTable appearance = WelnoliaClientHarness.field(overview, "appearanceTable");
        // Both conditions are needed: loading cleared and headFlowGroup built, since the button
        // search below walks that group's children.
        client.waitFor("the appearances", () -> !WelnoliaClientHarness.<Boolean>field(appearance, "loading")
                && WelnoliaClientHarness.field(appearance, "headFlowGroup") != null);
        AppearanceSelectionThumbButton headButton = WelnoliaClientHarness.field(appearance, "headSelectionBtn");
        // Index 0 of the sprite numbers is taken as the head, both here and for every candidate
        // below.
        int oldHead = headButton.getAppearanceViewer().getSpriteNumbers()[0];
        Object headFlowGroup = WelnoliaClientHarness.field(appearance, "headFlowGroup");
        int[] chosen = {0};
        // The assignment inside the predicate stores each tested button's head before the
        // comparison, so chosen holds the head of the last actor tested; only a button inside
        // headFlowGroup whose head differs from oldHead matches.
        client.clickIngame("another head", actor -> actor instanceof AppearanceSelectionThumbButton && actor.getParent() == headFlowGroup
                && (chosen[0] = ((AppearanceSelectionThumbButton) actor).getAppearanceViewer().getSpriteNumbers()[0]) != oldHead);
        Entity player = client.game.getIngameEngine().getPlayerEntity();
        // The current head animation object is kept for an identity comparison: a different object
        // after Apply shows the hero was redrawn.
        Object oldLook = WelnoliaClientHarness.field(client.game.getComponentRetriever().SPRITE_MOVEMENT_ANIMATION.get(player), "headAnimation");
        client.clickIngame("Apply");
        // The hero is drawn anew, and the server keeps the new head: the tab, opened again, shows it.
        client.waitFor("the new look", () -> WelnoliaClientHarness.field(client.game.getComponentRetriever().SPRITE_MOVEMENT_ANIMATION.get(player), "headAnimation") != oldLook);
        // Leaving for the inventory tab and coming back is what makes the appearance tab load
        // again, this time from the server.
        ThumbButton inventoryButton = WelnoliaClientHarness.field(overview, "inventoryBtn");
        client.clickIngame("the inventory tab", actor -> actor == inventoryButton);
        client.clickIngame("the appearance tab", actor -> actor == appearanceButton);
        // The head button must now show the number recorded in chosen, so the change outlived the
        // reload.
        client.waitFor("the appearances again", () -> !WelnoliaClientHarness.<Boolean>field(appearance, "loading")
                && headButton.getAppearanceViewer().getSpriteNumbers()[0] == chosen[0]);
    }

    @Test
    public void chatOnTheMapInAChannelAndByWhisper() throws Exception {
        inRealm("job14@world.test", "Talker");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job14b@world.test", "Chatty")) {
            // Both heroes must be on the same map before the map-channel lines below can reach
            // each other.
            client.waitFor("Chatty on the map", () -> client.creature(other.heroId) != null);
            // Enter opens the map's chat with the text field; Enter again says the line.
            client.pressKey(Input.Keys.ENTER);
            client.waitForIngameTable(AndroidChatTable.class);
            say("hello there");
            client.waitFor("the line in the map's chat", () -> client.ingameTexts().contains("hello there"));
            // Chatty's map line has to arrive at this client and appear among the ingame texts.
            other.chat("hi Talker", ChatChannel.MAP);
            client.waitFor("Chatty's line", () -> client.ingameTexts().contains("hi Talker"));
            // The whisper targets this hero's id; the client is expected to label it with the
            // sender's name followed by (w).
            other.whisper("psst", client.game.getIngameScreen().getHeroId());
            client.waitFor("Chatty's whisper", () -> client.ingameTexts().containsAll(List.of("Chatty (w)", "psst")));
            // An unknown slash command is not said on the map; the chat answers it with a text
            // instead.
            say("/dance");
            client.waitFor("the command's answer", () -> client.ingameTexts().contains("Unknown command: /dance"));
            client.server.notice("Realm event at noon");
            client.waitFor("the notice", () -> client.ingameTexts().contains("Realm event at noon"));

            // Join the trade channel and speak there.
            ThumbButton channelButton = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidChatTable(), "channelButton");
            // The channels button has no text, so it is read from the chat table's private field
            // and clicked by identity.
            client.clickIngame("the channels button", actor -> actor == channelButton);
            client.waitForIngameTable(AndroidChatroomSelectionTable.class);
            // A channel button is recognised by a Label child whose text is exactly Trade; select
            // filters the children, and hasNext tells whether any matched.
            client.clickIngame("the Trade channel", actor -> actor instanceof ChatChannelButton && ((ChatChannelButton) actor).getChildren().select(
                    child -> child instanceof Label && ((Label) child).getText().toString().equals("Trade")).iterator().hasNext());
            client.waitForIngameTable(AndroidChatTable.class);
            // The Trade view is null-checked first because the second condition dereferences it;
            // joining counts only once this hero's label is in the room's player list.
            client.waitFor("Talker listed in Trade", () -> client.game.getIngameScreen().getAndroidChatTable().getChatroomView(ChatChannel.TRADE) != null
                    && client.game.getIngameScreen().getAndroidChatTable().getChatroomView(ChatChannel.TRADE).getChatroomPlayerList().getPlayerLabel(client.game.getIngameScreen().getHeroId()) != null);
            // say reuses the open text field, and the line has to show in the Trade room.
            say("selling a sword");
            client.waitFor("the line in Trade", () -> client.ingameTexts().contains("selling a sword"));
        }
    }

    @Test
    public void whisperCommandInCapitalsAsTheHintShowsIt() throws Exception {
        inRealm("job14c@world.test", "Caller");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job14d@world.test", "Callee")) {
            // Enter opens the chat table with its field visible, so say types without pressing
            // Enter again.
            client.pressKey(Input.Keys.ENTER);
            client.waitForIngameTable(AndroidChatTable.class);
            // Typed in capitals; the active view switching to a whisper room is the proof that /W
            // was taken as the whisper command.
            say("/W Callee");
            client.waitFor("a whisper room with Callee", () -> client.game.getIngameScreen().getAndroidChatTable()
                    .getActiveChatroomView().getChatChannel() == ChatChannel.WHISPER_CHAT);
        }
    }

    @Test
    public void friendsAddedByNameComeOnlineAndGoOffline() throws Exception {
        // Buddy's account and hero are made and logged out straight away, so Buddy exists but is
        // offline when added by name.
        new WelnoliaOtherPlayer(client, "job16b@world.test", "Buddy").close();
        inRealm("job16@world.test", "Pal");
        client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
        AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
        ThumbButton friendsButton = WelnoliaClientHarness.field(overview, "friendsBtn");
        client.clickIngame("the friends tab", actor -> actor == friendsButton);
        client.clickIngame("Add Friend");
        client.waitForIngameTable(AndroidAddFriendTable.class);
        // The trailing newline submits the name.
        client.typeKeys("Buddy\n");
        client.waitFor("Buddy offline in the friends list", () -> "Buddy offline".equals(friend()));

        // Logging the same account in again should flip Buddy's row to online, and closing it
        // should flip it back.
        WelnoliaOtherPlayer buddy = new WelnoliaOtherPlayer(client, "job16b@world.test", "Buddy");
        client.waitFor("Buddy online", () -> "Buddy online".equals(friend()));
        buddy.close();
        client.waitFor("Buddy offline again", () -> "Buddy offline".equals(friend()));

        client.clickIngame("Add Friend");
        client.waitForIngameTable(AndroidAddFriendTable.class);
        client.typeKeys("Nobody\n");
        // The add-friend table has to stay open with Not Found! on it, which ties the answer to
        // that table.
        client.waitFor("the not-found answer", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidAddFriendTable
                && client.ingameTexts().contains("Not Found!"));
    }

    @Test
    public void useSetAsHotkeyAndDestroyItems() throws Exception {
        inRealm("job13@world.test", "Carrier");
        client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
        client.waitForIngameTable(AndroidCharacterOverviewTable.class);
        // If the starting sword or shield is missing from the shown table, the message lists every
        // ingame text.
        assertTrue(client.ingameTexts().toString(), itemNamed("Wooden Sword") != null && itemNamed("Wooden Shield") != null);

        ItemDTO potion = select("Health Potion");
        // The hero starts with 5 potions; drinking one must leave 4 on this same object.
        assertEquals(5, potion.getStacks());
        client.clickIngame("Drink");
        client.waitFor("a potion drunk", () -> potion.getStacks() == 4);
        // Clicking A while the potion is selected binds it to hotkey A; the binding is compared by
        // item definition identity.
        client.clickIngame("A");
        client.waitFor("the potion on hotkey A", () -> client.game.getIngameScreen().getAndroidGameTable().getHotkeyA().getItemDefinitionDTO() == potion.getItemDefinitionDTO());

        ItemDTO bread = select("Bread");
        client.clickIngame("Eat");
        // Bread also starts at 5, and eating one leaves 4.
        client.waitFor("bread eaten", () -> bread.getStacks() == 4);
        client.clickIngame("Destroy");
        AndroidDestroyItemTable destroy = client.waitForIngameTable(AndroidDestroyItemTable.class);
        Slider slider = WelnoliaClientHarness.field(destroy, "slider");
        // The slider is set on the render thread to destroy 3 of the 4 breads, leaving 1.
        client.onRenderThread(() -> slider.setValue(3));
        client.clickIngame("Destroy");
        // Destroy on the slider table asks once more, and nothing is destroyed until Are you
        // sure?! is clicked.
        client.clickIngame("Are you sure?!");
        client.waitForIngameTable(AndroidCharacterOverviewTable.class);
        // Read straight away, without a wait, once the overview table is back.
        assertEquals(1, bread.getStacks());

        // Potions given join the stack, and the hotkey counts them all.
        client.server.give("Carrier", Items.HEALTH_POTION, 2);
        // 4 left after drinking plus 2 given makes 6 on the same ItemDTO, so the gift merged into
        // the existing stack rather than adding a second one.
        client.waitFor("the potions joining the stack", () -> potion.getStacks() == 6);
        // Sorted names: the single Bread stack, the potion, and the untouched sword and shield,
        // four entries in all.
        assertEquals(List.of("Bread", "Health Potion", "Wooden Shield", "Wooden Sword"), inventory());
        // The hotkey's own item must report 6 as well, so it follows the merged stack.
        assertEquals(6, client.game.getIngameScreen().getAndroidGameTable().getHotkeyA().getItemDTO().getStacks());
    }

    @Test
    public void equipTheStartingWeapon() throws Exception {
        inRealm("job13b@world.test", "Fighter");
        // Key E opens the same overview, and the weapon slot then lists the items that fit it.
        client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.E));
        AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
        Actor weaponSlot = WelnoliaClientHarness.field(overview.getEquipmentTable(), "weaponSlot");
        client.clickIngame("the weapon slot", actor -> actor == weaponSlot);
        ItemDTO sword = select("Wooden Sword");
        client.clickIngame("Equip");
        // Being equipped shows in the item's location id, compared against
        // ItemLocation.EQUIPPED.id.
        client.waitFor("the sword equipped", () -> sword.getItemLocation() == ItemLocation.EQUIPPED.id);
        // The server keeps it: entering again, the sword comes equipped.
        client.reset();
        client.show(new LoginTable("job13b@world.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
        client.enterRealm("Fighter");
        // inventory() leaves out equipped items, so the Wooden Sword missing from this list shows
        // it stayed equipped.
        assertEquals(List.of("Bread", "Health Potion", "Wooden Shield"), inventory());
    }

    @Test
    public void bankDepositAndWithdraw() throws Exception {
        inRealm("job18@world.test", "Saver");
        // Tapping creature 1_000_001 must open the bank table; tapCreature first waits for it to
        // be on the map.
        tapCreature(1_000_001);
        client.waitForIngameTable(AndroidBankTable.class);
        client.clickIngame("Deposit Items");
        client.waitForIngameTable(AndroidDepositTable.class);
        select("Bread");
        client.clickIngame("Deposit");
        client.waitForIngameTable(AndroidDepositConfirmTable.class);
        // Deposit is pressed twice: once on the deposit table, and once on the confirmation table
        // it opens.
        client.clickIngame("Deposit");
        client.waitForIngameTable(AndroidDepositTable.class);
        // With the slider left as it is, the whole stack has to leave the inventory; the bank's
        // count of 5 below confirms it.
        client.waitFor("the bread banked", () -> !inventory().contains("Bread"));

        // Withdraw Items returns to the bank table, which now lists the banked bread.
        client.clickIngame("Withdraw Items");
        client.waitForIngameTable(AndroidBankTable.class);
        ItemDTO bread = select("Bread");
        // All 5 deposited breads are in the bank.
        assertEquals(5, bread.getStacks());
        client.clickIngame("Withdraw");
        AndroidWithdrawConfirmTable withdraw = client.waitForIngameTable(AndroidWithdrawConfirmTable.class);
        Slider slider = WelnoliaClientHarness.field(withdraw, "slider");
        // Withdraw 2 of the 5, so the inventory gets a Bread stack of 2.
        client.onRenderThread(() -> slider.setValue(2));
        client.clickIngame("Withdraw");
        client.waitForIngameTable(AndroidBankTable.class);
        // contains is checked first because next() on an empty selection would throw.
        client.waitFor("two breads back", () -> inventory().contains("Bread")
                && client.game.getIngameScreen().getInventoryItems().select(item -> item.getItemDefinitionDTO().getName().equals("Bread")).iterator().next().getStacks() == 2);
    }

    @Test
    public void shopSellThenBuy() throws Exception {
        inRealm("job19@world.test", "Haggler");
        // Leaves the hero with 3 breads and 10 copper, still at the sell table.
        sellTwoBreads();

        client.clickIngame("Buy Items");
        client.waitForIngameTable(AndroidShopTable.class);
        select("Health Potion");
        client.clickIngame("Buy");
        client.waitForIngameTable(AndroidShopPurchaseTable.class);
        // Buy on the shop table opens the purchase table; Buy there and the confirmation complete
        // the purchase.
        client.clickIngame("Buy");
        client.clickIngame("Are you sure?!");
        client.waitForIngameTable(AndroidShopTable.class);
        // The potion takes all 10 copper from the sale: currency falls to 0 and potions rise from
        // 5 to 6.
        client.waitFor("a potion bought", () -> client.game.getIngameScreen().getInventoryCurrency() == 0 && stacksOf("Health Potion") == 6);
    }

    /** Sells two of the hero's five breads to the Trader (for 10 copper), and stays at his sell table. */
    private void sellTwoBreads() throws Exception {
        // Tapping creature 1_000_002 must open the shop table.
        tapCreature(1_000_002);
        client.waitForIngameTable(AndroidShopTable.class);
        client.clickIngame("Sell Items");
        client.waitForIngameTable(AndroidSellTable.class);
        ItemDTO bread = select("Bread");
        client.clickIngame("Sell");
        AndroidSellConfirmTable sell = client.waitForIngameTable(AndroidSellConfirmTable.class);
        Slider slider = WelnoliaClientHarness.field(sell, "slider");
        client.onRenderThread(() -> slider.setValue(2));
        client.clickIngame("Sell");
        client.clickIngame("Are you sure?!");
        client.waitForIngameTable(AndroidSellTable.class);
        // Both must hold together: the Bread DTO kept from select drops from 5 to 3, and the purse
        // reaches 10.
        client.waitFor("two breads sold", () -> bread.getStacks() == 3 && client.game.getIngameScreen().getInventoryCurrency() == 10);
    }

    @Test
    public void lookUpPlayerDetailsStatsAndHighScores() throws Exception {
        inRealm("job21@world.test", "Looker");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job21b@world.test", "Famous")) {
            client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
            AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
            ThumbButton statsButton = WelnoliaClientHarness.field(overview, "statsBtn");
            client.clickIngame("the stats tab", actor -> actor == statsButton);
            // The stats tab has to show Knight for the hero that inRealm made.
            client.waitFor("the stats", () -> client.ingameTexts().contains("Knight"));
            ThumbButton highScoresButton = WelnoliaClientHarness.field(overview, "highScoresBtn");
            client.clickIngame("the high scores tab", actor -> actor == highScoresButton);
            // Every hero of the stand-in is ranked (this class makes many): at least these two.
            client.waitFor("the high scores", () -> client.ingameTexts().containsAll(List.of("High Scores (Level)", "1", "2")));

            // A friend's row opens his details; from there he is unfriended and befriended by id.
            ThumbButton friendsButton = WelnoliaClientHarness.field(overview, "friendsBtn");
            client.clickIngame("the friends tab", actor -> actor == friendsButton);
            client.clickIngame("Add Friend");
            client.waitForIngameTable(AndroidAddFriendTable.class);
            client.typeKeys("Famous\n");
            // Famous is logged in, so his row should read online straight away.
            client.waitFor("Famous online in the friends list", () -> "Famous online".equals(friend()));
            // Famous is this hero's only friend, so the one FriendButton is his.
            client.clickIngame("Famous's row", actor -> actor instanceof FriendButton);
            client.waitForIngameTable(AndroidPlayerDetailsTable.class);
            client.waitFor("Famous's details", () -> client.ingameTexts().containsAll(List.of("Famous", "Level 1", "Unfriend")));
            client.clickIngame("Unfriend");
            // The details table stays open and swaps Unfriend for Add Friend, which the next click
            // uses without a name being typed.
            client.waitFor("unfriended", () -> client.ingameTexts().contains("Add Friend"));
            client.clickIngame("Add Friend");
            client.waitFor("befriended again", () -> client.ingameTexts().contains("Unfriend"));
        }
    }

    @Test
    public void myAccountVerifyChangePasswordAndEmail() throws Exception {
        inRealm("job23@world.test", "Owner");
        ThumbButton menuButton = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidGameTable(), "menuButton");
        client.clickIngame("the menu button", actor -> actor == menuButton);
        client.waitForIngameTable(AndroidMenuTable.class);
        client.clickIngame("My Account");
        client.waitForIngameTable(AndroidMyAccountTable.class);
        // A new account is unverified, so the account table offers Verify rather than Change
        // Email.
        client.waitFor("the account, unverified", () -> client.ingameTexts().contains("Verify"));

        client.clickIngame("Verify");
        client.waitForIngameTable(AndroidVerifyEmailTable.class);
        // Five X's make a code the server has to reject.
        client.typeKeys("XXXXX");
        client.clickIngame("Okay");
        client.waitFor("the wrong code", () -> client.ingameTexts().contains("That verification code was not correct."));
        client.clickIngame("Okay");
        client.waitForIngameTable(AndroidVerifyEmailTable.class);
        // Five backspaces clear the five X's; replaceAll removes everything up to the last ": " on
        // each line of the mail, so "Your verification code: ABCDE" would become ABCDE.
        client.typeKeys("\b\b\b\b\b" + client.server.mailTo("job23@world.test").replaceAll(".*: ", ""));
        client.clickIngame("Okay");
        client.waitFor("verified", () -> client.ingameTexts().contains("Success"));
        client.clickIngame("Okay");
        // Back on the account table, Change Email now shows and Verify is gone.
        client.waitFor("the account, verified", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidMyAccountTable
                && client.ingameTexts().contains("Change Email") && !client.ingameTexts().contains("Verify"));

        client.clickIngame("Change Password");
        client.waitForIngameTable(AndroidChangePasswordTable.class);
        // The newline moves to the second field; repeating the current password has to be refused.
        client.typeKeys("secret\nsecret");
        client.clickIngame("Okay");
        client.waitFor("the same password refused", () -> client.ingameTexts().contains("Your new password must be different to your current one."));
        client.clickIngame("Okay");
        client.waitForIngameTable(AndroidChangePasswordTable.class);
        // Six backspaces clear the six letters of secret before better is typed, once for each
        // field.
        client.typeKeys("\b\b\b\b\b\bbetter\n\b\b\b\b\b\bbetter");
        client.clickIngame("Okay");
        client.waitFor("the password changed", () -> client.ingameTexts().contains("Your password has been changed :)"));
        client.clickIngame("Okay");

        client.waitFor("the account again", () -> client.ingameTexts().contains("Change Email"));
        client.clickIngame("Change Email");
        client.waitForIngameTable(AndroidChangeEmailTable.class);
        // Both fields get the new address, and the check below reads the code mailed to it.
        client.typeKeys("moved@world.test\nmoved@world.test");
        client.clickIngame("Okay");
        // A notification comes first, and Okay then returns to the account table showing the
        // change in progress.
        client.waitFor("the change under way", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidNotificationTable);
        client.clickIngame("Okay");
        client.waitFor("the change in progress", () -> client.ingameTexts().contains("Email address change in progress!"));
        // The new address must have been sent a verification code.
        assertTrue(client.server.mailTo("moved@world.test").startsWith("Your verification code"));
        // Cancel ends the pending change; after its notification the account offers Change Email
        // again.
        client.clickIngame("Cancel");
        client.waitFor("the change cancelled", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidNotificationTable);
        client.clickIngame("Okay");
        client.waitFor("no change in progress", () -> client.ingameTexts().contains("Change Email"));
    }

    @Test
    public void enchantTheSwordWithFire() throws Exception {
        inRealm("job20@world.test", "Enchanty");
        // The enchant costs as much dust as the sword's skill requirement, 5: 4 are not enough.
        client.server.give("Enchanty", Items.ENCHANT_DUST, 4);
        client.waitFor("the dust received", () -> inventory().contains("Enchant Dust"));
        // Tapping creature 1_000_003 must open the enchantments table.
        tapCreature(1_000_003);
        client.waitForIngameTable(EnchantmentsTable.class);
        chooseTheFireOffer();
        select("Wooden Sword");
        client.clickIngame("Enchant");
        // The refusal comes back as this exact text, and Okay leads back to the item selection.
        client.waitFor("not enough dust", () -> client.ingameTexts().contains("You do not have enough Enchant Dust to enchant your Wooden Sword :("));
        client.clickIngame("Okay");
        client.waitForIngameTable(EnchantItemSelectionTable.class);
        // Back returns to the offers, so the fire offer is chosen afresh below.
        client.clickIngame("Back");
        client.waitForIngameTable(EnchantmentsTable.class);

        client.server.give("Enchanty", Items.ENCHANT_DUST, 3);
        // 4 plus 3 makes 7, enough this time.
        client.waitFor("seven dust", () -> stacksOf("Enchant Dust") == 7);
        chooseTheFireOffer();
        select("Wooden Sword");
        client.clickIngame("Enchant");
        client.waitForIngameTable(EnchantConfirmationTable.class);
        client.clickIngame("Enchant");
        client.clickIngame("Are you sure?!");
        client.waitForIngameTable(EnchantItemSelectionTable.class);
        // The sword is looked up again in the inventory, and its modifiers must now include fire
        // damage.
        client.waitFor("the sword enchanted", () -> client.game.getIngameScreen().getInventoryItems().select(
                item -> item.getItemDefinitionDTO().getName().equals("Wooden Sword")).iterator().next().getItemModifierDTOs().stream()
                .anyMatch(modifier -> modifier.getModifierType() == ModifierType.FIRE_DAMAGE));
        // One more given joins what the stand-in has left: 2.
        client.server.give("Enchanty", Items.ENCHANT_DUST, 1);
        // 7 minus the cost of 5 leaves 2, and 2 + 1 = 3, which proves the enchant took exactly 5.
        client.waitFor("three dust", () -> stacksOf("Enchant Dust") == 3);
    }

    private void chooseTheFireOffer() throws Exception {
        // The offer is found by its modifier type, not by its text.
        client.clickIngame("the fire offer", actor -> actor instanceof EnchantOfferButton
                && ((EnchantOfferButton) actor).getEnchantOfferDTO().getModifierType() == ModifierType.FIRE_DAMAGE);
        client.waitForIngameTable(EnchantItemSelectionTable.class);
    }

    @Test
    public void tradeTheSwordAway() throws Exception {
        inRealm("job17@world.test", "Seller");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job17b@world.test", "Buyer")) {
            client.waitFor("Buyer on the map", () -> client.creature(other.heroId) != null);
            // Buyer asks first, and the client is expected to show it as a trade-request emote
            // over Buyer.
            other.requestTrade(client.game.getIngameScreen().getHeroId());
            client.waitFor("Buyer asking to trade", () -> {
                Entity buyer = client.game.getIngameEngine().getCreature(other.heroId);
                // Buyer was waited for on the map just above, so the entity is taken as present
                // here.
                return client.game.getComponentRetriever().EMOTE.has(buyer)
                        && client.game.getComponentRetriever().EMOTE.get(buyer).emoteType == EmoteType.TRADE_REQUEST;
            });
            // Buyer's details (through the friends list) offer the trade.
            client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
            AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
            ThumbButton friendsButton = WelnoliaClientHarness.field(overview, "friendsBtn");
            client.clickIngame("the friends tab", actor -> actor == friendsButton);
            client.clickIngame("Add Friend");
            client.waitForIngameTable(AndroidAddFriendTable.class);
            client.typeKeys("Buyer\n");
            client.waitFor("Buyer in the friends list", () -> "Buyer online".equals(friend()));
            client.clickIngame("Buyer's row", actor -> actor instanceof FriendButton);
            client.waitForIngameTable(AndroidPlayerDetailsTable.class);
            client.clickIngame("Trade");
            client.waitForIngameTable(AndroidPlayerTradeTable.class);

            // The sword is selected on the trade table before Offer; the 0 passed on means Buyer
            // gives nothing back.
            select("Wooden Sword");
            offerAndAccept(other, 0);
            // The sword leaving the inventory shows the trade went through.
            client.waitFor("the sword gone", () -> !inventory().contains("Wooden Sword"));
        }
    }

    @Test
    public void coinsChangeHandsAndCoinsNotHeldAreRefused() throws Exception {
        inRealm("job17c@world.test", "Payer");
        // Payer needs coins first: selling two breads gives him 10 copper.
        sellTwoBreads();
        // Close leaves the sell table for the game table, where taps reach the map.
        client.clickIngame("Close");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job17d@world.test", "Payee")) {
            // Payer on the safe start row taps Payee below it: Payee is his target, not his foe.
            other.move(10, 49, Direction.SOUTH);
            client.waitFor("Payee below the hero", () -> "Payee 10,48".equals(client.creature(other.heroId)));
            // The target set by this tap is what tradeWith's target button later opens.
            client.tapInTheOpen("Payee", () -> client.game.getIngameEngine().getCreature(other.heroId));

            // Payee offers coins he does not hold: the trade is refused.
            tradeWith(other);
            // Payee offers 5 copper he does not own.
            other.offer(5);
            client.waitFor("the trade refused", () -> client.ingameTexts().contains("The trade was refused"));

            // Payer's 10 copper go to Payee, who offers them back.
            tradeWith(other);
            // Selecting Copper opens the stack-size table, and Select keeps its count; the 0
            // currency check below shows that all 10 were offered.
            select("Copper");
            client.waitForIngameTable(AndroidTradeStackSizeTable.class);
            client.clickIngame("Select");
            client.waitForIngameTable(AndroidPlayerTradeTable.class);
            // Payee gives nothing back for the copper.
            offerAndAccept(other, 0);
            client.waitFor("the copper given", () -> client.game.getIngameScreen().getInventoryCurrency() == 0);
            tradeWith(other);
            // Nothing is selected this time, and Payee offers 10 copper, bringing Payer back to
            // 10.
            offerAndAccept(other, 10);
            client.waitFor("the copper back", () -> client.game.getIngameScreen().getInventoryCurrency() == 10);
        }
    }

    /** From the game table (or a trade's end), both ask to trade, Payer through his target's details. */
    private void tradeWith(WelnoliaOtherPlayer other) throws Exception {
        // A finished or refused trade leaves another table shown, and Close returns to the game
        // table, where the target button is.
        if (!client.game.getIngameScreen().isGameTable()) {
            client.clickIngame("Close");
        }
        // Payee's request goes first, so Payer's later Trade click answers it.
        other.requestTrade(client.game.getIngameScreen().getHeroId());
        // The button is fetched once; its target entity comes from the earlier tap on Payee.
        TargetThumbButton targetButton = client.game.getIngameScreen().getAndroidGameTable().getTargetButton();
        // Waits for both the game table and a target before the button is clicked.
        client.waitFor("the target", () -> client.game.getIngameScreen().isGameTable() && targetButton.getTargetEntity() != null);
        client.clickIngame("the target button", actor -> actor == targetButton);
        client.waitForIngameTable(AndroidPlayerDetailsTable.class);
        client.clickIngame("Trade");
        client.waitForIngameTable(AndroidPlayerTradeTable.class);
    }

    /** Offers what is selected; the other offers his copper (0: nothing), and both accept. */
    private void offerAndAccept(WelnoliaOtherPlayer other, int copper) throws Exception {
        // Offer sends whatever is selected, or nothing; Waiting... shows that it was sent.
        client.clickIngame("Offer");
        client.waitFor("the offer sent", () -> client.ingameTexts().contains("Waiting..."));
        // The other side offers and accepts, and only then does Accept Trade appear here.
        other.offer(copper);
        other.accept();
        client.waitFor("both offers shown", () -> client.ingameTexts().contains("Accept Trade"));
        client.clickIngame("Accept Trade");
        // Accepting starts a countdown that ends with Confirm Trade.
        client.waitFor("the countdown", () -> client.ingameTexts().contains("Confirm Trade"));
        client.clickIngame("Confirm Trade");
        // A completed trade leaves the trade-request table shown, which tradeWith later closes.
        client.waitForIngameTable(AndroidTradeRequestTable.class);
    }

    @Test
    public void moderatorMutesRevokesAndReadsTheLogs() throws Exception {
        // The moderator is built step by step instead of with inRealm, because the rights have to
        // be granted between creating the hero and entering the realm.
        client.newAccount("job22@world.test", "secret");
        client.createHero("Judge", 0, Gender.MALE);
        client.server.admin("Judge", AdminType.COMMUNITY_MODERATOR);
        // The login is done afresh after the grant, so the hero enters the realm with the rights
        // already set.
        client.reset();
        client.show(new LoginTable("job22@world.test", "secret", false, client.game));
        client.click("Connect");
        client.waitForTable(HeroSelectionTable.class);
        client.enterRealm("Judge");
        try (WelnoliaOtherPlayer other = new WelnoliaOtherPlayer(client, "job22b@world.test", "Culprit")) {
            client.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.I));
            AndroidCharacterOverviewTable overview = client.waitForIngameTable(AndroidCharacterOverviewTable.class);
            ThumbButton friendsButton = WelnoliaClientHarness.field(overview, "friendsBtn");
            client.clickIngame("the friends tab", actor -> actor == friendsButton);
            client.clickIngame("Add Friend");
            client.waitForIngameTable(AndroidAddFriendTable.class);
            client.typeKeys("Culprit\n");
            client.waitFor("Culprit in the friends list", () -> "Culprit online".equals(friend()));
            client.clickIngame("Culprit's row", actor -> actor instanceof FriendButton);
            client.waitForIngameTable(AndroidPlayerDetailsTable.class);
            // Moderate opens Culprit's criminal record, which is expected to start empty.
            client.clickIngame("Moderate");
            client.waitForIngameTable(AndroidCriminalRecordTable.class);
            client.waitFor("a clean record", () -> client.ingameTexts().contains("You have no criminal record :)"));
            client.clickIngame("Punish");
            AndroidPunishPlayerTable punish = client.waitForIngameTable(AndroidPunishPlayerTable.class);
            // The select boxes and keyboard focus are set on the render thread; focusing textArea
            // makes typeKeys below fill in the reason.
            client.onRenderThread(() -> {
                WelnoliaClientHarness.<SelectBox<RuleViolationType>>field(punish, "ruleViolationTypeSelectBox").setSelected(RuleViolationType.VERBAL_ABUSE);
                WelnoliaClientHarness.<SelectBox<PunishmentType>>field(punish, "punishmentSelectBox").setSelected(PunishmentType.MUTE);
                WelnoliaClientHarness.<SelectBox<DurationType>>field(punish, "durationTypeSelectBox").setSelected(DurationType.HOURS);
                punish.getStage().setKeyboardFocus(WelnoliaClientHarness.field(punish, "textArea"));
            });
            client.typeKeys("spamming the map");
            client.clickIngame("Punish");
            // The record must show entry 1 with its rule and a 1 hour mute, back on the criminal
            // record table.
            client.waitFor("the mute on his record", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidCriminalRecordTable
                    && client.ingameTexts().contains("Criminal record for Culprit")
                    && client.ingameTexts().containsAll(List.of("1. Verbal Abuse", "1 hour mute")));

            // The mute revoked from its row.
            client.clickIngame("the mute's row", actor -> actor instanceof ViolationButton);
            client.waitForIngameTable(AndroidViewPunishmentTable.class);
            client.clickIngame("Revoke");
            client.waitForIngameTable(AndroidRevokePunishmentTable.class);
            client.typeKeys("served its time");
            client.clickIngame("Revoke");
            // The record shows revoked once the revocation is applied.
            client.waitFor("the mute revoked", () -> client.game.getIngameScreen().getActiveTable() instanceof AndroidCriminalRecordTable
                    && client.ingameTexts().contains("revoked"));

            // The moderators' channel offers the logs of every punishment.
            client.clickIngame("Close");
            client.waitForIngameTable(AndroidPlayerDetailsTable.class);
            client.clickIngame("Close");
            client.waitForIngameTable(AndroidCharacterOverviewTable.class);
            ThumbButton closeButton = WelnoliaClientHarness.field(overview, "closeBtn");
            client.clickIngame("the close button", actor -> actor == closeButton);
            client.waitFor("the game table", () -> client.game.getIngameScreen().isGameTable());
            // Space opens the chat table here; no line is typed, so only the channel switch
            // follows.
            client.pressKey(Input.Keys.SPACE);
            client.waitForIngameTable(AndroidChatTable.class);
            ThumbButton channelButton = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidChatTable(), "channelButton");
            client.clickIngame("the channels button", actor -> actor == channelButton);
            client.waitForIngameTable(AndroidChatroomSelectionTable.class);
            // The same Label match as for Trade, this time for CM Chat.
            client.clickIngame("the CM Chat channel", actor -> actor instanceof ChatChannelButton && ((ChatChannelButton) actor).getChildren().select(
                    child -> child instanceof Label && ((Label) child).getText().toString().equals("CM Chat")).iterator().hasNext());
            client.waitForIngameTable(AndroidChatTable.class);
            // hasButton counts only a visible TextButton, so a Logs button that is built but
            // hidden does not pass.
            client.waitFor("the Logs button", () -> hasButton("Logs"));
            client.clickIngame("Logs");
            client.waitForIngameTable(AndroidModerationLogsTable.class);
            // The log must show the revocation made above.
            client.waitFor("the logs", () -> client.ingameTexts().contains("revoked"));
        }
    }

    // ---- steps ------------------------------------------------------------------------------

    /** Opens the chat's text field with Enter if it is closed, types a line and presses Enter. */
    private void say(String line) throws Exception {
        // The field is private in the chat table and is read by reflection.
        TextField chatTextField = WelnoliaClientHarness.field(client.game.getIngameScreen().getAndroidChatTable(), "chatTextField");
        // Enter opens the field only when it is hidden, because the same key sends the line below.
        if (!chatTextField.isVisible()) {
            client.pressKey(Input.Keys.ENTER);
        }
        client.typeKeys(line);
        // Enter says the typed line.
        client.pressKey(Input.Keys.ENTER);
    }

    /** "name online|offline" of the one friend the shown friends list holds, or null. */
    private String friend() {
        // A one-element array lets the lambda hand back a result, because a local captured by a
        // lambda must be effectively final.
        String[] found = {null};
        try {
            // The table's children are walked on the render thread.
            client.onRenderThread(() -> {
                // Each FriendButton overwrites found, so with several friends the last one in tree
                // order wins, and with none the result stays null.
                for (Actor actor : actors(client.game.getIngameScreen().getActiveTable())) {
                    if (actor instanceof FriendButton) {
                        FriendButton button = (FriendButton) actor;
                        // For example, a friend named Buddy whose button reports online gives
                        // "Buddy online".
                        found[0] = button.getFriendDTO().getFriendHeroName() + (button.isOnline() ? " online" : " offline");
                    }
                }
            });
        } catch (Exception e) {
            // AssertionError is unchecked, so friend() needs no throws clause and can be called
            // inside waitFor's lambdas; a failure on the render thread still fails the test.
            throw new AssertionError(e);
        }
        return found[0];
    }

    /**
     * Lists an actor and all its descendants depth-first, parent before children; an actor that is
     * not a Group gives a list holding only itself.
     */
    private static List<Actor> actors(Actor actor) {
        List<Actor> found = new ArrayList<>();
        found.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found.addAll(actors(child));
            }
        }
        return found;
    }

    /** The first item thumb of this name in the game screen's shown table, or null. */
    private ItemSelectionThumbButton itemNamed(String name) {
        for (Actor actor : actors(client.game.getIngameScreen().getActiveTable())) {
            // getItemDTO is null-checked first, so empty thumbs are passed over; the first match
            // in depth-first order is returned.
            if (actor instanceof ItemSelectionThumbButton && ((ItemSelectionThumbButton) actor).getItemDTO() != null
                    && ((ItemSelectionThumbButton) actor).getItemDTO().getItemDefinitionDTO().getName().equals(name)) {
                return (ItemSelectionThumbButton) actor;
            }
        }
        return null;
    }

    /** Clicks the item's thumb, and returns the item. */
    private ItemDTO select(String name) throws Exception {
        // Waits until the thumb shows, then looks it up again, since the wait keeps no reference
        // to it.
        client.waitFor(name + " shown", () -> itemNamed(name) != null);
        ItemSelectionThumbButton thumb = itemNamed(name);
        // Clicked by identity, so only this thumb is clicked even when another shows the same
        // name.
        client.clickIngame(name, actor -> actor == thumb);
        // Tests watch counts change on this returned object, so they expect the client to update
        // it in place.
        return thumb.getItemDTO();
    }

    /** The stacks of the inventory's item of this name, 0 if there is none. */
    private int stacksOf(String name) {
        // The first item with the name wins; with two stacks of one name, only the first is
        // counted.
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            if (item.getItemDefinitionDTO().getName().equals(name)) {
                return item.getStacks();
            }
        }
        return 0;
    }

    /** The names of the items in the inventory (not equipped), sorted. */
    private List<String> inventory() {
        List<String> names = new ArrayList<>();
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            names.add(item.getItemDefinitionDTO().getName());
        }
        // List.sort(null) uses natural String order, so the tests' expected lists are
        // alphabetical, and duplicate names stay.
        names.sort(null);
        return names;
    }

    /** Taps the creature on the map where it is drawn, as a finger or the mouse does. */
    private void tapCreature(int creatureId) throws Exception {
        // Waiting first makes sure the entity and its render position exist before they are read.
        client.waitFor("creature " + creatureId + " on the map", () -> client.creature(creatureId) != null);
        client.onRenderThread(() -> {
            Entity creature = client.game.getIngameEngine().getCreature(creatureId);
            RenderPositionComponent position = client.game.getComponentRetriever().RENDER_POSITION.get(creature);
            // A point 9 units right of and above the render position is projected through the map
            // camera into screen pixels.
            Vector3 screen = client.game.getIngameEngine().getScaledMapCamera().project(new Vector3(position.getX() + 9, position.getY() + 9, 0));
            // Projected y grows upward from the bottom while touch y grows downward from the top,
            // so it is flipped: on a 480-pixel-high screen, projected y 100 becomes touch y 380.
            int x = (int) screen.x, y = Gdx.graphics.getHeight() - (int) screen.y;
            // Down then up at one spot makes a tap, with pointer 0 and the left button.
            Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
        });
    }

    /**
     * True when the active table holds a visible TextButton whose text is exactly text; read on
     * the render thread, with failures wrapped as in friend() so it can be used inside waitFor.
     */
    private boolean hasButton(String text) {
        try {
            boolean[] found = {false};
            client.onRenderThread(() -> found[0] = actors(client.game.getIngameScreen().getActiveTable()).stream().anyMatch(
                    actor -> actor.isVisible() && actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)));
            return found[0];
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account with one knight, in the realm. */
    private void inRealm(String email, String hero) throws Exception {
        // The password secret is the one the relogin steps type; the hero is created with 0 and
        // MALE, as createHero takes them.
        client.newAccount(email, "secret");
        client.createHero(hero, 0, Gender.MALE);
        client.enterRealm(hero);
    }
}
