/*
 * Exercises the client's dealings the way a player would: banking, shopping, enchanting, player
 * trading and the NPC details screen, plus server-side rules for trading, the shop and store
 * redemption driven through bots. Each UI test enters a hero on map 75 next to the creature it
 * needs, taps that creature through the in-game input processor, then alternates clicks with waits
 * on the shown table, the visible texts or the bag. Bot tests open UkBot sessions in
 * try-with-resources so every session closes even when an assertion fails. The private helpers at
 * the end find creatures, buttons and bag items by display name and are shared by every test.
 */
package uk.co.solrotix.mirage.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ShopOfferThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.table.enchanter.EnchantOfferButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.network.action.command.EnteredRealmCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand.TradeRequestValue;
import uk.co.solrotix.mirage.shared.network.action.command.SupporterStatusChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.GooglePlayStoreSku;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.ModifierType;
import uk.co.solrotix.mirage.shared.store.MirageTransaction;

/**
 * Dealings in the uk client, each done the way a user does it, against the
 * stand-in: the banker, trader and enchanter stand on map 75 beside the start, at (23, 28),
 * (25, 28) and (27, 28).
 */
public class UkClientDealingsTest extends UkClientTest {


    /**
     * A tap on the banker opens the bank; two of the three potions go in through the
     * stack size step, the sword goes in too; one potion comes back out. The bank keeps them.
     */
    @Test
    public void bankDepositsAndWithdraws() throws Exception {
        // The hero enters at (23, 26), two tiles below the banker at (23, 28), so the tap reaches
        // it.
        IngameEngine engine = client.enterRealm(email, "Saver", 75, 23, 26);
        IngameScreen screen = client.game.getIngameScreen();
        tap(engine, "Banker");
        // The screen pointer is fetched once and compared by identity against the table being
        // shown.
        client.waitFor("the bank", () -> client.shown() == screen.getAndroidBankTable());

        client.click("Backpack");
        // Waiting for the potion button as well as the tab keeps the find on the next lines from
        // indexing an empty list.
        client.waitFor("the backpack tab", () -> client.shown() == screen.getAndroidDepositTable()
                && !client.find(ItemSelectionThumbButton.class, named("Health Potion")).isEmpty());
        // The potion DTO is captured before depositing; later waits read this same object, so they
        // pass only once its stack count is changed where it lives.
        ItemDTO potions = client.find(ItemSelectionThumbButton.class, named("Health Potion")).get(0).getItemDTO();
        client.click(client.find(ItemSelectionThumbButton.class, named("Health Potion")).get(0));
        client.click("Deposit");
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidDepositConfirmTable());
        // One subtract from the full stack of three leaves two to deposit, which is why the bag
        // then holds one.
        client.click((Actor) UkClientHarness.part(screen.getAndroidDepositConfirmTable(), "subtractButton"));
        client.click("Deposit");
        // Both conditions are needed: the table returns before the deposit's answer may have
        // changed the captured stack.
        client.waitFor("two potions banked", () -> client.shown() == screen.getAndroidDepositTable() && potions.getStacks() == 1);
        client.click(client.find(ItemSelectionThumbButton.class, named("Short Sword")).get(0));
        client.click("Deposit");
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidDepositConfirmTable());
        // No change in the stack size step, so the whole sword is deposited.
        client.click("Deposit");
        // The sword counts as banked only when no backpack button shows it any longer.
        client.waitFor("the sword banked", () -> client.shown() == screen.getAndroidDepositTable()
                && client.find(ItemSelectionThumbButton.class, named("Short Sword")).isEmpty());

        client.click("Bank");
        // The wait checks for exactly one bank button for each item, so the bank tab lists a
        // single stack of potions.
        client.waitFor("the bank tab", () -> client.shown() == screen.getAndroidBankTable()
                && client.find(ItemSelectionThumbButton.class, named("Health Potion")).size() == 1
                && client.find(ItemSelectionThumbButton.class, named("Short Sword")).size() == 1);
        ItemDTO banked = client.find(ItemSelectionThumbButton.class, named("Health Potion")).get(0).getItemDTO();
        // Two potions banked: three carried minus the one kept back by the subtract.
        assertEquals(2, banked.getStacks());
        client.click(client.find(ItemSelectionThumbButton.class, named("Health Potion")).get(0));
        client.click("Withdraw");
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidWithdrawConfirmTable());
        // One subtract from the banked stack of two withdraws one.
        client.click((Actor) UkClientHarness.part(screen.getAndroidWithdrawConfirmTable(), "subtractButton"));
        client.click("Withdraw");
        // The captured bag DTO goes from 1 back to 2, and the bank's potion stack drops from 2 to
        // 1.
        client.waitFor("a potion back in the bag", () -> client.shown() == screen.getAndroidBankTable() && potions.getStacks() == 2
                && client.find(ItemSelectionThumbButton.class, named("Health Potion")).get(0).getItemDTO().getStacks() == 1);
    }

    /**
     * A tap on the trader opens the shop; the Iron Sword costs more than the hero's 500
     * copper and cannot be bought; a Leather Cap and two Enchanting Dust are bought (through the
     * stack size step), and the sword the hero started with is sold.
     */
    @Test
    public void shopBuysAndSells() throws Exception {
        // The hero starts at (25, 26), below the trader at (25, 28).
        IngameEngine engine = client.enterRealm(email, "Shopper", 75, 25, 26);
        IngameScreen screen = client.game.getIngameScreen();
        tap(engine, "Trader");
        client.waitFor("the shop", () -> client.shown() == screen.getAndroidShopTable()
                && !client.find(ShopOfferThumbButton.class, offer("Iron Sword")).isEmpty());
        // The buy button is fetched by its field name so its disabled state can be read directly.
        TextButton buy = UkClientHarness.part(screen.getAndroidShopTable(), "buyButton");
        client.click(client.find(ShopOfferThumbButton.class, offer("Iron Sword")).get(0));
        // Selecting an offer the purse cannot cover disables Buy instead of failing later.
        assertTrue("too little currency for the Iron Sword", buy.isDisabled());

        // No extra clicks in the stack size step buys a single cap; the purse falls from 500 to
        // 380, so the cap costs 120.
        buy("Leather Cap", 0);
        client.waitFor("the cap bought", () -> screen.getInventoryCurrency() == 380 && inBag("Leather Cap") != null);
        // One click on the add button raises the quantity to two; the purse falls from 380 to 330,
        // 25 for each dust.
        buy("Enchanting Dust", 1);
        // The dust must arrive as one stack of two, not as two entries.
        client.waitFor("the dust bought", () -> screen.getInventoryCurrency() == 330 && inBag("Enchanting Dust") != null
                && inBag("Enchanting Dust").getStacks() == 2);

        client.click("Sell");
        client.waitFor("the sell tab", () -> client.shown() == screen.getAndroidSellTable()
                && !client.find(ItemSelectionThumbButton.class, named("Short Sword")).isEmpty());
        client.click(client.find(ItemSelectionThumbButton.class, named("Short Sword")).get(0));
        client.click((Actor) UkClientHarness.part(screen.getAndroidSellTable(), "sellButton"));
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidSellConfirmTable());
        TextButton sell = UkClientHarness.part(screen.getAndroidSellConfirmTable(), "okBtn");
        // The sale needs two clicks on the same OK button, and the sale is waited for only after
        // the second.
        client.click(sell);
        client.click(sell);
        // Selling the starting sword raises the purse from 330 to 340 and removes it from the bag.
        client.waitFor("the sword sold", () -> client.shown() == screen.getAndroidSellTable() && screen.getInventoryCurrency() == 340
                && inBag("Short Sword") == null);
    }

    /**
     * A tap on the enchanter lists its enchantments; with no Enchanting Dust the sword
     * cannot take fire damage and the table says so; with dust bought from the trader it can,
     * after the confirmation step, and then shows as already so enchanted.
     */
    @Test
    public void enchanterEnchantsAnItem() throws Exception {
        // The hero starts at (26, 26), near the enchanter at (27, 28).
        IngameEngine engine = client.enterRealm(email, "Enchantee", 75, 26, 26);
        IngameScreen screen = client.game.getIngameScreen();
        openEnchantment(engine, "Fire Damage");
        client.waitFor("the sword offered", () -> !client.find(ItemSelectionThumbButton.class, named("Short Sword")).isEmpty());
        client.click(client.find(ItemSelectionThumbButton.class, named("Short Sword")).get(0));
        client.click("Enchant");
        // With no dust the enchant attempt ends on the notification table with this exact text
        // instead of the confirmation.
        client.waitFor("the message", () -> client.shown() == screen.getAndroidNotificationTable()
                && client.texts().contains("You do not have enough Enchanting Dust to enchant your Short Sword :("));
        // The notification is closed by switching the active table on the render thread, where UI
        // state is changed, not by a click.
        client.onRenderThread(() -> screen.setActiveTable(screen.getMainGameTable()));

        tap(engine, "Trader");
        client.waitFor("the shop", () -> client.shown() == screen.getAndroidShopTable());
        // One dust, with no change in the stack size step, is enough for the fire damage enchant.
        buy("Enchanting Dust", 0);
        client.waitFor("the dust bought", () -> inBag("Enchanting Dust") != null);
        client.onRenderThread(() -> screen.setActiveTable(screen.getMainGameTable()));

        openEnchantment(engine, "Fire Damage");
        client.waitFor("the sword offered", () -> !client.find(ItemSelectionThumbButton.class, named("Short Sword")).isEmpty());
        client.click(client.find(ItemSelectionThumbButton.class, named("Short Sword")).get(0));
        client.click("Enchant");
        client.waitFor("the confirmation", () -> client.shown() == screen.getEnchantConfirmationTable());
        // Confirmation takes two clicks: Enchant, then the button whose text changes to the
        // question.
        client.click("Enchant");
        client.click("Are you sure?!");
        // Success is judged from the bag: the sword must carry a FIRE_DAMAGE modifier after the
        // table returns to item selection.
        client.waitFor("the sword enchanted", () -> client.shown() == screen.getEnchantItemSelectionTable() && inBag("Short Sword") != null
                && inBag("Short Sword").getItemModifierDTOs().stream().anyMatch(modifier -> modifier.getModifierType() == ModifierType.FIRE_DAMAGE));
        client.click(client.find(ItemSelectionThumbButton.class, named("Short Sword")).get(0));
        // A second enchant of the same kind on the same sword is refused with its own message.
        client.click((Actor) UkClientHarness.part(screen.getEnchantItemSelectionTable(), "enchantButton"));
        client.waitFor("the message", () -> client.texts().contains("Your Short Sword already has this enchant!"));
    }

    /**
     * Another player asks to trade; the notice leads to its details and Trade opens the
     * trade on both sides. The hero offers two of its potions and 4 silver, the other its sword;
     * both accept, and the goods change hands.
     */
    @Test
    public void tradeItemsAndCurrency() throws Exception {
        // Hero at (30, 36) and the other player at (31, 36) stand one tile apart, close enough to
        // trade.
        IngameEngine engine = client.enterRealm(email, "Merchant", 75, 30, 36);
        IngameScreen screen = client.game.getIngameScreen();
        // The hero's creature id is read from its own entity's creature data so the bot can
        // address the trade to it.
        int heroId = client.game.getComponentRetriever().CREATURE_DATA.get(engine.getPlayerEntity()).creatureId;
        try (UkBot other = UkBot.enter(client.server, "other-" + email, "Customer", 75, 31, 36)) {
            // The bot must be known to the client engine before it asks, so the notice can name
            // it.
            client.waitFor("the customer", () -> engine.getCreature(other.heroId) != null);
            // The request is sent from the bot side; the client receives it as a notice showing
            // the asker's name.
            assertEquals(TradeStatus.SUCCESSFUL, other.call(new InitiateTradeCallback().build(heroId)).getTradeStatus());
            client.waitFor("the trade notice", () -> client.texts().contains("Customer"));
            client.click(screen.getMainGameTable().getOnscreenNotificationButton());
            client.waitFor("the player's details", () -> client.shown() == screen.getAndroidPlayerDetailsTable());
            client.click("Trade");
            client.waitFor("the trade", () -> client.shown() == screen.getAndroidPlayerTradeTable());
            // Clicking Trade on the details table accepts the request; the bot sees that
            // acceptance as a command naming the hero.
            other.waitFor(PlayerTradeRequestAcceptedCommand.class, accepted -> accepted.getCreatureId() == heroId);

            // pickForTrade takes one fewer than the whole stack: two of the three potions.
            pickForTrade("Health Potion");
            // The same step on Silver offers 4 of 5, which the other side receives as 400 currency
            // below.
            pickForTrade("Silver");
            client.click("Offer");
            // The bot offers the Short Sword it carried on entering the realm.
            ItemDTO sword = carried(other, "Short Sword");
            other.send(new PlayerTradeOfferRequest().build(List.of(sword)));
            // The first offer command the bot receives is the hero's, carrying 400 currency and
            // the potion stack of two.
            PlayerTradeOfferCommand offered = other.waitFor(PlayerTradeOfferCommand.class, offer -> true);
            assertEquals(400, offered.getCurrency());
            assertEquals(2, offered.getItemsOffered().get(0).getStacks());

            client.waitFor("the other's offer", () -> client.texts().contains("Their offer"));
            client.click("Accept Trade");
            // After Accept Trade the Confirm Trade button appears only once the countdown ends, so
            // the click waits for it.
            client.waitFor("the countdown", () -> !client.find(TextButton.class, button -> button.getText().toString().equals("Confirm Trade")).isEmpty());
            client.click("Confirm Trade");
            // The trade completes only when both sides have finalised: the hero by its click, the
            // bot by this request.
            other.send(new PlayerTradeFinalisedRequest());
            client.waitFor("the trade done", () -> client.shown() == screen.getAndroidTradeRequestTable() && client.texts().contains("Trade successful!"));
            // The hero's purse falls from 500 by the 400 traded to 100.
            assertEquals(100, screen.getInventoryCurrency());
            assertEquals(1, inBag("Health Potion").getStacks());
            // Swords don't join into one stack, so the traded sword shows as a second bag entry
            // next to the hero's own.
            assertEquals(2, count("Short Sword"));
            PlayerTradeCompletedCommand completed = other.waitFor(PlayerTradeCompletedCommand.class, done -> true);
            // The other side ends with 900: its own 500 plus the 400 received.
            assertEquals(900, completed.getCurrency());
        }
    }

    /** A tap on the rat targets it; the target's button opens its details with its resistances. */
    @Test
    public void npcDetailsShowTheCreature() throws Exception {
        // The hero starts at (30, 17), where a Rat is in reach.
        IngameEngine engine = client.enterRealm(email, "Naturalist", 75, 30, 17);
        IngameScreen screen = client.game.getIngameScreen();
        tap(engine, "Rat");
        // The tap only targets the rat; details open through the target button once a target
        // entity is set.
        client.waitFor("the rat targeted", () -> screen.getMainGameTable().getTargetButton().getTargetEntity() != null);
        client.click(screen.getMainGameTable().getTargetButton());
        // The details table must show the name and both resistance texts.
        client.waitFor("the rat's details", () -> client.shown() == screen.getAndroidNpcDetailsTable()
                && client.texts().containsAll(List.of("Rat", "-25.0%", "10.0%")));
    }

    /**
     * The rules of trading: a request refused tells the asker; a request to a hero out of reach is
     * refused at once; an offered item no longer in the bag when both confirm ends the trade on
     * both sides, and nothing changes hands.
     */
    @Test
    public void tradeEndsOnARefusalOrAnItemGoneFromTheBag() throws Exception {
        // Asker (40, 30) and Asked (41, 30) stand side by side; Faraway at (40, 40) is ten tiles
        // away.
        try (UkBot asker = UkBot.enter(client.server, "asker-" + email, "Asker", 75, 40, 30);
             UkBot asked = UkBot.enter(client.server, "asked-" + email, "Asked", 75, 41, 30);
             UkBot faraway = UkBot.enter(client.server, "far-" + email, "Faraway", 75, 40, 40)) {
            // A request to a hero too far away is answered at once with NOT_CLOSE_ENOUGH rather
            // than forwarded.
            assertEquals(TradeStatus.NOT_CLOSE_ENOUGH, asker.call(new InitiateTradeCallback().build(faraway.heroId)).getTradeStatus());
            assertEquals(TradeStatus.SUCCESSFUL, asker.call(new InitiateTradeCallback().build(asked.heroId)).getTradeStatus());
            // The asked side first sees the request as REQUESTED from the asker's creature id.
            asked.waitFor(PlayerTradeRequestCommand.class, request -> request.getCreatureId() == asker.heroId
                    && request.getTradeRequestValue() == TradeRequestValue.REQUESTED);
            // Refusing sends REFUSED, which reaches the asker as a cancellation with the same
            // status.
            asked.send(new PlayerCancelTradeRequest().build(TradeStatus.REFUSED));
            asker.waitFor(PlayerTradeCancelledCommand.class, cancelled -> cancelled.getTradeStatus() == TradeStatus.REFUSED);

            // Asking again, then the asked side asking back, counts as acceptance: the second call
            // reports SUCCESSFUL and the asker receives the accepted command.
            asker.call(new InitiateTradeCallback().build(asked.heroId));
            assertEquals(TradeStatus.SUCCESSFUL, asked.call(new InitiateTradeCallback().build(asker.heroId)).getTradeStatus());
            asker.waitFor(PlayerTradeRequestAcceptedCommand.class, accepted -> accepted.getCreatureId() == asked.heroId);
            ItemDTO potions = carried(asker, "Health Potion");
            asker.send(new PlayerTradeOfferRequest().build(List.of(potions)));
            // The asked side offers nothing; waiting until it sees one offered item proves the
            // potions offer arrived.
            asked.send(new PlayerTradeOfferRequest().build(List.of()));
            asked.waitFor(PlayerTradeOfferCommand.class, offer -> offer.getItemsOffered().size() == 1);
            // All three potions are destroyed after being offered, so the offered item no longer
            // exists when both sides finalise.
            assertTrue(asker.call(new DestroyItemCallback().build(potions, 3)).isSuccessful());
            asker.send(new PlayerTradeFinalisedRequest());
            asked.send(new PlayerTradeFinalisedRequest());
            // Finalising with the item gone ends the trade as CANCELLED on both sides.
            asker.waitFor(PlayerTradeCancelledCommand.class, cancelled -> cancelled.getTradeStatus() == TradeStatus.CANCELLED);
            asked.waitFor(PlayerTradeCancelledCommand.class, cancelled -> cancelled.getTradeStatus() == TradeStatus.CANCELLED);
            // The asked bot's received actions must hold no completion, so nothing changed hands.
            assertTrue(asked.received.stream().noneMatch(action -> action instanceof PlayerTradeCompletedCommand));
        }
    }

    /**
     * The store's server side: a purchase handed in counts only once the Play Store confirms its
     * order (which only this test's own call does), then once: it joins the purchase history and
     * a supporter scroll makes the account a supporter.
     */
    @Test
    public void storeRedeemsOnlyConfirmedOrdersOnce() throws Exception {
        // The patron uses the test's own email, so store state is checked for that account.
        try (UkBot patron = UkBot.enter(client.server, email, "Patron", 75, 40, 34)) {
            // The first supporter status pushed on entering says the account is not yet a
            // supporter.
            assertFalse(patron.waitFor(SupporterStatusChangedCommand.class, status -> true).isSupporter());
            String sku = GooglePlayStoreSku.SUPPORTER_SCROLL.getSku();
            MirageTransaction transaction = new MirageTransaction();
            transaction.setIdentifier(sku);
            transaction.setOrderId("GPA.21");
            transaction.setRequestId("");
            transaction.setTransactionData("{}");
            // The device's purchase set holds a single transaction for the supporter scroll SKU.
            HashSet<MirageTransaction> onDevice = new HashSet<>(List.of(transaction));

            // Before the Play Store confirms the order nothing is redeemed and the purchase
            // history stays empty.
            assertEquals(0, patron.call(new CheckPlayStoreDevicePurchasesCallback().build(onDevice)).getNumberOfRenewedPurchases());
            assertTrue(patron.call(new GetBribeVanCallback().build(-1)).getGooglePlayTransactionDtos().isEmpty());

            // Only this call confirms the order with the Play Store on the server's side.
            client.server.confirmPlayStoreOrder("GPA.21", sku);
            assertEquals(1, patron.call(new CheckPlayStoreDevicePurchasesCallback().build(onDevice)).getNumberOfRenewedPurchases());
            // The same order handed in again after redemption counts zero times, so it is never
            // redeemed twice.
            assertEquals(0, patron.call(new CheckPlayStoreDevicePurchasesCallback().build(onDevice)).getNumberOfRenewedPurchases());
            // The redeemed order is the first entry in the purchase history.
            assertEquals("GPA.21", patron.call(new GetBribeVanCallback().build(-1)).getGooglePlayTransactionDtos().get(0).getOrderId());
            // A supporter status command arrives with an expiry later than now.
            assertTrue(patron.waitFor(SupporterStatusChangedCommand.class, SupporterStatusChangedCommand::isSupporter).getSupporterUntil()
                    > System.currentTimeMillis());
        }
    }

    /**
     * The rules of the shop: bought stacks join the stack of their kind in the bag; a purchase the hero
     * cannot pay for buys nothing (the answer leaves the bag and the currency as they were); the
     * trader deals only within reach.
     */
    @Test
    public void shopJoinsStacksAndRefusesWhatTheHeroCannotPayFor() throws Exception {
        // The buyer at (24, 25) stands within reach of the trader at (25, 28).
        try (UkBot buyer = UkBot.enter(client.server, email, "Haggler", 75, 24, 25)) {
            // The trader's creature id is taken from the first command announcing a creature named
            // Trader on the map.
            int trader = buyer.waitFor(CreatureJoinedMapCommand.class, joined -> joined.getCreatureDataComponent().name.equals("Trader"))
                    .getCreatureDataComponent().creatureId;
            ItemDTO potions = carried(buyer, "Health Potion");
            ShopDefinitionDTO stock = (ShopDefinitionDTO) buyer.call(new GetShopDataCallback().build(trader, "Trader")).getInteractionDefinitionDTO();
            int potionOffer = offerOf(stock, "Health Potion"), swordOffer = offerOf(stock, "Iron Sword");

            // Two potions bought join the three carried: the answer names the same item id with 5
            // stacks.
            PurchaseItemResponse bought = buyer.call(new PurchaseItemCallback().build(trader, potionOffer, 2));
            assertEquals(potions.getItemId(), bought.getPurchasedItem().getItemId());
            assertEquals(5, bought.getPurchasedItem().getStacks());
            // The purse drops by the price of two potions to 460.
            assertEquals(460, bought.getCurrency());

            // The Iron Sword costs more than the purse holds, so this purchase must buy nothing.
            PurchaseItemResponse refused = buyer.call(new PurchaseItemCallback().build(trader, swordOffer, 1));
            assertEquals(460, refused.getCurrency());
            // The refused answer reports its item in the BANK location and the capacity unchanged
            // from the previous answer.
            assertEquals(ItemLocation.BANK.ordinal(), refused.getPurchasedItem().getItemLocation());
            assertEquals(bought.getCurrentCapacity(), refused.getCurrentCapacity(), 0f);
        }
        try (UkBot faraway = UkBot.enter(client.server, "far-" + email, "Stranger", 75, 40, 40)) {
            int trader = faraway.waitFor(CreatureJoinedMapCommand.class, joined -> joined.getCreatureDataComponent().name.equals("Trader"))
                    .getCreatureDataComponent().creatureId;
            // At (40, 40) the trader is out of reach, so even the shop data request fails.
            assertFalse(faraway.call(new GetShopDataCallback().build(trader, "Trader")).isSuccess());
        }
    }

    /**
     * Finds an offer's id by item name; get() throws when the stock has no such item, failing the
     * test.
     */
    private static int offerOf(ShopDefinitionDTO stock, String name) {
        return stock.getShopOfferDTOs().stream().filter(offer -> offer.getItemDefinitionDTO().getName().equals(name)).findFirst().get().getShopOfferId();
    }

    /**
     * Reads the bot's EnteredRealmCommand, so it gives the item as carried when entering; get()
     * throws if the bot carried none by that name.
     */
    private static ItemDTO carried(UkBot bot, String name) throws Exception {
        return bot.waitFor(EnteredRealmCommand.class, entered -> true).getCarriedItems().stream()
                .filter(item -> item.getItemDefinitionDTO().getName().equals(name)).findFirst().get();
    }

    // ---- the user's hands ------------------------------------------------------------------

    /** A tap (a click on the desktop) on the creature of this name, through the in-game screen's input. */
    private void tap(IngameEngine engine, String name) throws Exception {
        // The entity is found before the render-thread task because finding it waits, and the task
        // should not block rendering.
        Entity creature = creature(engine, name);
        client.onRenderThread(() -> {
            RenderPositionComponent position = client.game.getComponentRetriever().RENDER_POSITION.get(creature);
            // The render position, offset by 8 in x and y, is projected through the map camera
            // into screen coordinates.
            Vector3 at = engine.getScaledMapCamera().project(new Vector3(position.getX() + 8, position.getY() + 8, 0));
            // Camera projection puts y at the bottom of the screen while touch input counts y from
            // the top, so y is flipped against the screen height.
            int x = Math.round(at.x), y = Gdx.graphics.getHeight() - Math.round(at.y);
            InputProcessor input = Gdx.input.getInputProcessor();
            // Down then up at the same point on the screen's input processor makes a complete tap
            // with pointer and button 0.
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
        });
    }

    private Entity creature(IngameEngine engine, String name) throws Exception {
        // A one-element array lets the lambda hand its result out, since it cannot assign a local
        // variable.
        Entity[] found = new Entity[1];
        client.waitFor(name, () -> {
            for (Entity entity : engine.getEntitiesFor(Family.all(CreatureDataComponent.class).get())) {
                // Only a creature that already has a render position is accepted, so tap can
                // always project it.
                if (entity.getComponent(CreatureDataComponent.class).name.equals(name)
                        && client.game.getComponentRetriever().RENDER_POSITION.get(entity) != null) {
                    found[0] = entity;
                    return true;
                }
            }
            return false;
        });
        // Returns the first matching creature found; waitFor keeps retrying until one appears.
        return found[0];
    }

    /**
     * Buttons without an item DTO (empty slots) are skipped so they match no name.
     */
    private static Predicate<ItemSelectionThumbButton> named(String name) {
        return button -> button.getItemDTO() != null && button.getItemDTO().getItemDefinitionDTO().getName().equals(name);
    }

    /** In the shop: picks the offer, Buy, the stack size step (less by so many), and confirms twice. */
    private void buy(String name, int fewer) throws Exception {
        IngameScreen screen = client.game.getIngameScreen();
        // The offer button must be present before it is clicked.
        client.waitFor(name + " offered", () -> !client.find(ShopOfferThumbButton.class, offer(name)).isEmpty());
        client.click(client.find(ShopOfferThumbButton.class, offer(name)).get(0));
        client.click((Actor) UkClientHarness.part(screen.getAndroidShopTable(), "buyButton"));
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidShopPurchaseTable());
        // Each pass clicks the add button, raising the quantity by one: fewer = 1 buys two.
        for (int i = 0; i < fewer; i++) {
            client.click((Actor) UkClientHarness.part(screen.getAndroidShopPurchaseTable(), "addButton"));
        }
        TextButton ok = UkClientHarness.part(screen.getAndroidShopPurchaseTable(), "okBtn");
        // The purchase needs two clicks on the same OK button.
        client.click(ok);
        client.click(ok);
        // Returns only once the shop table is shown again, so the next purchase can start from it.
        client.waitFor("the shop again", () -> client.shown() == screen.getAndroidShopTable());
    }

    /** Taps the enchanter and picks the enchantment of this kind. */
    private void openEnchantment(IngameEngine engine, String kind) throws Exception {
        IngameScreen screen = client.game.getIngameScreen();
        tap(engine, "Enchanter");
        // Waits for both the enchantments table and an offer whose modifier label equals the kind,
        // so the click that follows finds it.
        client.waitFor("the enchantments", () -> client.shown() == screen.getEnchantmentsTable()
                && !client.find(EnchantOfferButton.class, button -> button.getEnchantOfferDTO().getModifierType().label.equals(kind)).isEmpty());
        client.click(client.find(EnchantOfferButton.class, button -> button.getEnchantOfferDTO().getModifierType().label.equals(kind)).get(0));
        // Returns with the item selection table shown, ready for a bag item to be picked.
        client.waitFor("the items", () -> client.shown() == screen.getEnchantItemSelectionTable());
    }

    /** In the trade: picks the item, and in the stack size step one fewer than the whole stack. */
    private void pickForTrade(String name) throws Exception {
        IngameScreen screen = client.game.getIngameScreen();
        ItemSelectionThumbButton button = client.find(ItemSelectionThumbButton.class, named(name)).get(0);
        client.click(button);
        // Clicking a bag item in the trade opens its stack size step, where the quantity starts at
        // the whole stack.
        client.waitFor("the stack size step", () -> client.shown() == screen.getAndroidTradeStackSizeTable());
        // One subtract offers one fewer than the whole stack: three potions give two.
        client.click((Actor) UkClientHarness.part(screen.getAndroidTradeStackSizeTable(), "subtractButton"));
        client.click("Select");
        // Returns only once the trade table is shown again, so the next pick or the offer can
        // follow.
        client.waitFor("the trade again", () -> client.shown() == screen.getAndroidPlayerTradeTable());
    }

    /** The item of this name in the hero's bag, or null. */
    private ItemDTO inBag(String name) {
        // Returns the first bag entry with this name; tests call it again each time since it reads
        // the screen's list as it is now.
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            if (item.getItemDefinitionDTO().getName().equals(name)) {
                return item;
            }
        }
        // Null when absent, which the waits use to test that an item left the bag.
        return null;
    }

    /**
     * Counts bag entries, not stacks, so it tells separate unstacked items apart.
     */
    private int count(String name) {
        int count = 0;
        for (ItemDTO item : client.game.getIngameScreen().getInventoryItems()) {
            // Adds one for each entry whose definition name matches.
            count += item.getItemDefinitionDTO().getName().equals(name) ? 1 : 0;
        }
        return count;
    }

    /**
     * Skips buttons without an offer DTO, the same as named does for items.
     */
    private static Predicate<ShopOfferThumbButton> offer(String name) {
        return button -> button.getShopOfferDTO() != null && button.getShopOfferDTO().getItemDefinitionDTO().getName().equals(name);
    }
}
