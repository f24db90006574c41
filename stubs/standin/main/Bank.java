// Stand-in for the main client's game server, which is not rebuilt here: the bank (bank data, deposit, withdraw).
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import BraneNor.DepositItemCallback;
import BraneNor.DepositItemResponse.DepositResultCode;
import PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemCallback;
import PCRA90dlt11zab4Oh2HAm6YQtxB.WithdrawItemResponse.ResultCode;
import app.dto.BaseStats;
import app.item.type.ItemLocation;
import app.item.type.NpcService;
import app.network.RespondingAction;
import app.network.Action;
import getbankdata.GetBankDataCallback;
import standin.main.Items.Bag;
import standin.main.Items.Item;
import standin.main.MainGameServer.Hero;

/**
 * Each hero's bank: the items and money kept there, moved to and from the hero's bag at a banker
 * (Traders). Money moves as coins: the client names its coin stacks by the ids -1 (copper),
 * -2 (silver) and -3 (platinum), as blueprints.CurrencyRewardFactory builds them.
 */
public final class Bank {

    /** Distinct items a bank holds. */
    static final int MAX_ITEMS = 40;

    /** One hero's bank. */
    static final class Vault {
        final List<Item> items = new ArrayList<>();
        long currency;

        Item byInstance(int instanceId) {
            for (Item item : items) {
                if (item.instanceId == instanceId) {
                    return item;
                }
            }
            return null;
        }
    }

    private static final Map<Integer, Vault> VAULTS = new ConcurrentHashMap<>();

    private Bank() {
    }

    static Vault vault(Hero hero) {
        return VAULTS.computeIfAbsent(hero.id, id -> new Vault());
    }

    /** The copper one coin of the client's coin id (-1, -2, -3) is worth, or 0 for other ids. */
    static long coinValue(int coinId) {
        return coinId == -1 ? 1 : coinId == -2 ? 100 : coinId == -3 ? 10000 : 0;
    }

    /** A stack of coins of the client's coin id, as its CurrencyRewardFactory builds it. */
    static BaseStats coins(int coinId, int count, ItemLocation location) {
        int itemId = coinId == -1 ? Items.COPPER : coinId == -2 ? Items.SILVER : Items.PLATINUM;
        BaseStats coins = new BaseStats(Items.blueprint(itemId), count, false, true, location);
        coins.setInstanceId(coinId);
        return coins;
    }

    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof GetBankDataCallback) {
            GetBankDataCallback open = (GetBankDataCallback) request;
            boolean near = Traders.within(session.server, hero, open.getBankNpcEntityId(), NpcService.BANK) != null;
            Vault vault = vault(hero);
            session.respond(open, body -> {
                body.writeBoolean(near);
                if (near) {
                    synchronized (hero.bag) {
                        body.writeFloat(hero.bag.weight());
                        body.writeLong(hero.bag.currency);
                        body.writeLong(vault.currency);
                        body.writeInt(MAX_ITEMS);
                        body.writeShort(vault.items.size());
                        for (Item item : vault.items) {
                            item.dto(ItemLocation.BANK, item.count).writeTo(body);
                        }
                    }
                }
            });
        } else if (request instanceof DepositItemCallback) {
            DepositItemCallback deposit = (DepositItemCallback) request;
            transfer(session, hero, deposit, true, deposit.getItemId(), deposit.getAmountToDeposit(), deposit.getBankerCreatureId());
        } else if (request instanceof WithdrawItemCallback) {
            WithdrawItemCallback withdraw = (WithdrawItemCallback) request;
            transfer(session, hero, withdraw, false, withdraw.getItemId(), withdraw.getAmountToWithdraw(), withdraw.getBankEntityId());
        }
    }

    /**
     * Moves some of an item (or coins) from the bag into the bank (a deposit) or back (a
     * withdrawal). A deposit takes a carried, unworn item, and a full bank takes no new kind of
     * item; a withdrawal goes as far as the hero can carry it: not past its capacity, nor past the
     * distinct items a bag holds. A request the hero cannot make (no banker near, no such item,
     * more than the stack) changes nothing and is answered with things as they are.
     */
    private static void transfer(MainSession session, Hero hero, RespondingAction<?> request, boolean deposit, int itemId, int amount, int bankerId)
            throws IOException {
        Vault vault = vault(hero);
        Bag bag = hero.bag;
        boolean near = Traders.within(session.server, hero, bankerId, NpcService.BANK) != null;
        Enum<?> done = deposit ? DepositResultCode.DEPOSITED : ResultCode.WITHDRAWN;
        Enum<?> code = done;
        BaseStats inBag = null;
        BaseStats inBank = null;
        float weight;
        long currency;
        long banked;
        int kinds;
        synchronized (bag) {
            long coinValue = coinValue(itemId);
            Item item = deposit ? bag.byInstance(itemId) : vault.byInstance(itemId);
            if (coinValue > 0) {
                boolean moved = near && amount >= 1 && amount * coinValue <= (deposit ? bag.currency : vault.currency);
                if (moved) {
                    long intoBank = (deposit ? amount : -amount) * coinValue;
                    bag.currency -= intoBank;
                    vault.currency += intoBank;
                }
                inBag = coins(itemId, moved ? amount : 0, ItemLocation.INVENTORY);
                inBank = coins(itemId, moved && !deposit ? amount : 0, ItemLocation.BANK);
            } else if (!near || item == null || (deposit && item.equipped) || amount < 1 || amount > item.count) {
                inBag = deposit && item != null ? item.dto() : coins(-1, 0, ItemLocation.BANK);
                inBank = coins(-1, 0, ItemLocation.BANK);
            } else if (deposit) {
                Item stack = item.blueprint.isStackable() ? sameKind(vault.items, item) : null;
                if (stack == null && vault.items.size() >= MAX_ITEMS) {
                    code = DepositResultCode.BANK_FULL;
                } else {
                    Item kept = move(bag.items, vault.items, item, stack, amount);
                    inBag = item.dto(ItemLocation.INVENTORY, bag.items.contains(item) ? item.count : 0);
                    inBank = kept.dto(ItemLocation.BANK, kept.count);
                }
            } else {
                Item stack = item.blueprint.isStackable() ? sameKind(bag.items, item) : null;
                if (bag.weight() + item.blueprint.getWeight() * amount > Items.capacity(hero)) {
                    code = ResultCode.TOO_HEAVY;
                } else if (stack == null && bag.items.size() >= Items.MAX_UNIQUE_ITEMS) {
                    code = ResultCode.CARRYING_TOO_MANY_ITEMS;
                } else {
                    Item kept = move(vault.items, bag.items, item, stack, amount);
                    kept.equipped = false;
                    inBag = kept.dto(ItemLocation.INVENTORY, kept.count);
                    // the client takes this many off the bank's stack
                    inBank = item.dto(ItemLocation.BANK, amount);
                }
            }
            weight = bag.weight();
            currency = bag.currency;
            banked = vault.currency;
            kinds = vault.items.size();
        }
        Enum<?> result = code;
        BaseStats bagSide = inBag;
        BaseStats bankSide = inBank;
        session.respond(request, body -> {
            body.writeByte(result.ordinal());
            if (result == done) {
                body.writeFloat(weight);
                body.writeLong(currency);
                body.writeLong(banked);
                body.writeInt(kinds);
                bagSide.writeTo(body);
                bankSide.writeTo(body);
            }
        });
    }

    /** What the named hero keeps in the bank, as "Bread x3" lines, and its money as "500 copper" last (for tests). */
    public static List<String> banked(MainGameServer server, String heroName) {
        Hero hero = server.heroNamed(heroName);
        Vault vault = vault(hero);
        List<String> lines = new ArrayList<>();
        synchronized (hero.bag) {
            for (Item item : vault.items) {
                lines.add(item.blueprint.getName() + " x" + item.count);
            }
            lines.add(vault.currency + " copper");
        }
        return lines;
    }

    /** The stack of the same item in the list, or null. */
    static Item sameKind(List<Item> items, Item like) {
        for (Item item : items) {
            if (item != like && !item.equipped && item.blueprint.getId() == like.blueprint.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves amount of an item from one list to another: onto the given stack there, or the whole
     * item when all of it goes, or a new stack split off it. Returns the item that holds them now.
     */
    static Item move(List<Item> from, List<Item> to, Item item, Item stack, int amount) {
        if (stack != null) {
            stack.count += amount;
            item.count -= amount;
            if (item.count <= 0) {
                from.remove(item);
            }
            return stack;
        }
        if (amount >= item.count) {
            from.remove(item);
            to.add(item);
            return item;
        }
        item.count -= amount;
        Item split = new Item(item.blueprint, amount);
        to.add(split);
        return split;
    }
}
