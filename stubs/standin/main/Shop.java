// Stand-in for the main client's game server, which is not rebuilt here: the trader (shop data, purchase, sell).
package standin.main;

import java.io.IOException;

import app.dto.BaseStats;
import app.dto.ShopItem;
import app.dto.ShopService;
import app.item.type.ItemLocation;
import app.item.type.NpcService;
import app.network.Action;
import app.network.targeted.TargetedActionCallback;
import game.messages.SellItemCallback;
import shop.purchase.PurchaseItemCallback;
import standin.main.Items.Bag;
import standin.main.Items.Item;
import standin.main.MainGameServer.Hero;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

/**
 * The trader's goods: each offer a slot, an item, how many come for one price, and the price in
 * copper (half again the items' value). A trader buys any item of value for its value, a
 * favourite or worn one excepted. Prices and goods are placeholders.
 */
final class Shop {

    /** Slot, item id and how many come for one price. */
    static final int[][] OFFERS = {{1, 1, 1}, {2, 2, 1}, {3, 3, 2}, {4, 7, 1}, {5, 9, 1}, {6, 11, 5}, {7, 14, 5}};

    private Shop() {
    }

    /** The price in copper of one purchase of this offer. */
    static long price(int[] offer) {
        return Items.blueprint(offer[1]).getValue() * (long) offer[2] * 3 / 2;
    }

    static int[] offer(int slot) {
        for (int[] offer : OFFERS) {
            if (offer[0] == slot) {
                return offer;
            }
        }
        return null;
    }

    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof TargetedActionCallback) {
            TargetedActionCallback open = (TargetedActionCallback) request;
            Traders.open(session, hero, open, open.getTargetId(), NpcService.SHOP, body -> {
                body.writeByte(OFFERS.length);
                for (int[] offer : OFFERS) {
                    body.writeInt(offer[0]);
                    body.writeInt(offer[2]);
                    body.writeLong(price(offer));
                    body.writeItemBlueprint(Items.blueprint(offer[1]));
                }
                // what the client calls progress and cooldown here are the weight carried and the money
                synchronized (hero.bag) {
                    body.writeFloat(hero.bag.weight());
                    body.writeLong(hero.bag.currency);
                }
            });
        } else if (request instanceof PurchaseItemCallback) {
            purchase(session, hero, (PurchaseItemCallback) request);
        } else if (request instanceof SellItemCallback) {
            sell(session, hero, (SellItemCallback) request);
        }
    }

    /**
     * Buys amount times an offer: refused without the money, past the hero's capacity or the
     * distinct items a bag holds, and for more than one of an item that does not stack. A refused
     * purchase brings nothing into the bag (the item is answered outside it) and leaves the money.
     */
    private static void purchase(MainSession session, Hero hero, PurchaseItemCallback request) throws IOException {
        int[] offer = offer(request.getShopOfferId());
        boolean near = Traders.within(session.server, hero, request.getShopkeeperEntityId(), NpcService.SHOP) != null;
        int amount = request.getAmountToPurchase();
        Bag bag = hero.bag;
        BaseStats bought;
        float weight;
        long currency;
        synchronized (bag) {
            ItemBlueprint blueprint = offer == null ? Items.blueprint(Items.COPPER) : Items.blueprint(offer[1]);
            boolean done = near && offer != null && amount >= 1 && (blueprint.isStackable() || amount == 1)
                    && price(offer) * amount <= bag.currency
                    && bag.weight() + blueprint.getWeight() * offer[2] * amount <= Items.capacity(hero)
                    && (bag.items.size() < Items.MAX_UNIQUE_ITEMS || blueprint.isStackable() && carried(bag, blueprint) != null);
            if (done) {
                bag.currency -= price(offer) * amount;
                bought = bag.add(blueprint, offer[2] * amount).dto();
            } else {
                bought = new BaseStats(blueprint, 0, false, true, ItemLocation.BANK);
            }
            weight = bag.weight();
            currency = bag.currency;
        }
        session.respond(request, body -> {
            body.writeFloat(weight);
            body.writeLong(currency);
            bought.writeTo(body);
        });
    }

    private static Item carried(Bag bag, ItemBlueprint blueprint) {
        for (Item item : bag.items) {
            if (!item.equipped && item.blueprint.getId() == blueprint.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sells some of a carried item for its value each; a worn or favourite item, an item of no
     * value, or more than the stack is not sold. The item is answered as the bag holds it after.
     */
    private static void sell(MainSession session, Hero hero, SellItemCallback request) throws IOException {
        boolean near = Traders.within(session.server, hero, request.getShopkeeperEntityId(), NpcService.SHOP) != null;
        int amount = request.getAmountToSell();
        Bag bag = hero.bag;
        BaseStats sold;
        float weight;
        long currency;
        synchronized (bag) {
            Item item = bag.byInstance(request.getItemId());
            boolean done = near && item != null && !item.equipped && !item.favourite && item.blueprint.getValue() > 0
                    && amount >= 1 && amount <= item.count;
            if (done) {
                bag.currency += (long) item.blueprint.getValue() * amount;
                item.count -= amount;
                if (item.count <= 0) {
                    bag.items.remove(item);
                }
            }
            sold = item == null ? new BaseStats(Items.blueprint(Items.COPPER), 0, false, true, ItemLocation.BANK)
                    : item.dto(ItemLocation.INVENTORY, Math.max(item.count, 0));
            weight = bag.weight();
            currency = bag.currency;
        }
        session.respond(request, body -> {
            body.writeFloat(weight);
            body.writeLong(currency);
            sold.writeTo(body);
        });
    }
}
