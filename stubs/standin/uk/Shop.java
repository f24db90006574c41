// Stand-in for the game server's trader, its stock and prices (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemCallback;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.MaterialDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ShopOfferDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ArmourType;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;
import uk.co.solrotix.mirage.shared.statics.WeaponHanded;

/**
 * The trader's stock: each offer is so many stacks of an item for a price (in copper: 100 copper
 * to a silver, 100 silver to a gold); what a hero sells fetches its item's sell value. The items,
 * prices and sprites are placeholders.
 */
class Shop {

    /** What a new hero starts with, in copper. */
    static final long START_CURRENCY = 500;

    static final PotionDefinitionDTO HEALTH_POTION = new PotionDefinitionDTO();
    static final ArmourDefinitionDTO LEATHER_CAP = new ArmourDefinitionDTO();
    static final MaterialDefinitionDTO ENCHANTING_DUST = new MaterialDefinitionDTO();
    static final WeaponDefinitionDTO IRON_SWORD = new WeaponDefinitionDTO();

    static {
        // the same kind as the potions every hero starts with
        HEALTH_POTION.setItemDefinitionId(2);
        HEALTH_POTION.setName("Health Potion");
        HEALTH_POTION.setWeight(0.5f);
        HEALTH_POTION.setStackable(true);
        HEALTH_POTION.setSellValue(5);
        HEALTH_POTION.setHealth(50);
        LEATHER_CAP.setItemDefinitionId(9);
        LEATHER_CAP.setName("Leather Cap");
        LEATHER_CAP.setArmourType(ArmourType.HELMET);
        LEATHER_CAP.setArmour(2);
        LEATHER_CAP.setLevelRequirement(1);
        LEATHER_CAP.setWeight(3f);
        LEATHER_CAP.setSellValue(40);
        ENCHANTING_DUST.setItemDefinitionId(10);
        ENCHANTING_DUST.setName("Enchanting Dust");
        ENCHANTING_DUST.setWeight(0.1f);
        ENCHANTING_DUST.setStackable(true);
        ENCHANTING_DUST.setSellValue(10);
        IRON_SWORD.setItemDefinitionId(11);
        IRON_SWORD.setName("Iron Sword");
        IRON_SWORD.setWeight(6f);
        IRON_SWORD.setAttack(8);
        IRON_SWORD.setSkillRequirement(3);
        IRON_SWORD.setWeaponHanded(WeaponHanded.ONE_HANDED);
        IRON_SWORD.setSellValue(100);
    }

    private final Dealings dealings;
    private final ShopDefinitionDTO stock = new ShopDefinitionDTO();

    Shop(Dealings dealings) {
        this.dealings = dealings;
        stock.setInteractionDefinitionId(1);
        stock.setShopOfferDTOs(new HashSet<>());
        offer(1, HEALTH_POTION, 1, 20);
        offer(2, LEATHER_CAP, 1, 120);
        offer(3, ENCHANTING_DUST, 1, 25);
        offer(4, IRON_SWORD, 1, 2000);
    }

    private void offer(int offerId, ItemDefinitionDTO item, int stacks, long price) {
        ShopOfferDTO offer = new ShopOfferDTO();
        offer.setShopOfferId(offerId);
        offer.setItemDefinitionDTO(item);
        offer.setItemStacks(stacks);
        offer.setCurrency(price);
        offer.setShopDefinitionDTO(stock);
        stock.getShopOfferDTOs().add(offer);
    }

    void open(UkSession session, GetShopDataCallback open) throws IOException {
        Hero hero = session.hero();
        if (dealings.npcFor(hero, open.getShopKeeperEntityId(), NpcInteraction.SHOP) == null) {
            open.getResponse().buildFailure();
        } else {
            open.getResponse().buildSuccess(stock, hero.carried(), hero.dto.getCurrency());
        }
        session.respond(open);
    }

    /**
     * So many of an offer, paid for and carried: they join a stack of their kind in the bag. A
     * purchase the hero cannot pay for or carry buys nothing; the answer then hands back the
     * trader's own item (not one in the hero's bag) and the hero's currency as it was.
     */
    void purchase(UkSession session, PurchaseItemCallback purchase) throws IOException {
        Hero hero = session.hero();
        ShopOfferDTO offer = null;
        for (ShopOfferDTO candidate : stock.getShopOfferDTOs()) {
            if (candidate.getShopOfferId() == purchase.getShopOfferId()) {
                offer = candidate;
            }
        }
        if (dealings.npcFor(hero, purchase.getShopkeeperEntityId(), NpcInteraction.SHOP) == null || offer == null
                || purchase.getAmountToPurchase() <= 0) {
            System.out.println("Refusing to sell offer " + purchase.getShopOfferId() + " to " + hero.dto.getName());
            return;
        }
        int amount = offer.getItemDefinitionDTO().isStackable() ? purchase.getAmountToPurchase() : 1;
        int stacks = amount * offer.getItemStacks();
        long price = amount * offer.getCurrency();
        ItemDTO bought = new ItemDTO(offer.getItemDefinitionDTO(), stacks, false, false);
        if (price > hero.dto.getCurrency() || hero.carried() + Dealings.weight(bought, stacks) > Dealings.capacity(hero)) {
            bought.setItemLocation(ItemLocation.BANK.ordinal());
        } else {
            hero.dto.setCurrency(hero.dto.getCurrency() - price);
            ItemDTO gained = dealings.server.newItem(offer.getItemDefinitionDTO(), stacks);
            bought = dealings.move(new ArrayList<>(List.of(gained)), gained, stacks, hero.items, ItemLocation.INVENTORY.ordinal());
        }
        purchase.getResponse().build(hero.carried(), hero.dto.getCurrency(), bought);
        session.respond(purchase);
    }

    /** An amount of a stack in the bag goes to the trader for its sell value each. */
    void sell(UkSession session, SellItemCallback sell) throws IOException {
        Hero hero = session.hero();
        ItemDTO item = Dealings.carried(hero, sell.getItemId());
        int stacks = sell.getAmountToSell();
        if (dealings.npcFor(hero, sell.getShopkeeperEntityId(), NpcInteraction.SHOP) == null || item == null
                || stacks <= 0 || stacks > item.getStacks()) {
            System.out.println("Refusing to buy " + stacks + " of item " + sell.getItemId() + " from " + hero.dto.getName());
            return;
        }
        ItemDTO sold = Dealings.copy(item, stacks);
        item.setStacks(item.getStacks() - stacks);
        if (item.getStacks() <= 0) {
            hero.items.remove(item);
        }
        hero.dto.setCurrency(hero.dto.getCurrency() + (long) stacks * item.getItemDefinitionDTO().getSellValue());
        sell.getResponse().build(hero.carried(), hero.dto.getCurrency(), sold);
        session.respond(sell);
    }
}
