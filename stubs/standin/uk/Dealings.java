// Stand-in for the game server's dealings with the banker, trader and enchanter, trades between heroes, creature look-ups and the Play Store's server side (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.action.callback.checkplaystoredevicepurchases.CheckPlayStoreDevicePurchasesCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.enchantitem.EnchantItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getpurchases.GetBribeVanCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getshopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.purchaseitem.PurchaseItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.sellitem.SellItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayStorePurchaseRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerCancelTradeRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeFinalisedRequest;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

/**
 * Hands each request of these dealings to the file that serves it (Bank, Shop, Trade, Enchanter,
 * NpcDetails, Store), and keeps what they share: each hero's bank, the trades going on and the
 * accounts' purchases. Runs under the server's lock, as every session's handling does.
 */
class Dealings {

    /** How far (in tiles, each way) a hero may stand from a creature or another hero to deal with it. */
    static final int REACH = 4;

    final UkGameServer server;
    final Bank bank = new Bank(this);
    final Shop shop = new Shop(this);
    final Trade trade = new Trade(this);
    final Enchanter enchanter = new Enchanter(this);
    final Store store = new Store(this);

    Dealings(UkGameServer server) {
        this.server = server;
    }

    /** Serves the action if it is one of these dealings'; false if it is none of them. */
    boolean serve(UkSession session, Action action) throws IOException {
        if (action instanceof GetBankDataCallback) {
            bank.open(session, (GetBankDataCallback) action);
        } else if (action instanceof DepositItemCallback) {
            bank.deposit(session, (DepositItemCallback) action);
        } else if (action instanceof WithdrawItemCallback) {
            bank.withdraw(session, (WithdrawItemCallback) action);
        } else if (action instanceof GetShopDataCallback) {
            shop.open(session, (GetShopDataCallback) action);
        } else if (action instanceof PurchaseItemCallback) {
            shop.purchase(session, (PurchaseItemCallback) action);
        } else if (action instanceof SellItemCallback) {
            shop.sell(session, (SellItemCallback) action);
        } else if (action instanceof GetEnchanterDataCallback) {
            enchanter.open(session, (GetEnchanterDataCallback) action);
        } else if (action instanceof EnchantItemCallback) {
            enchanter.enchant(session, (EnchantItemCallback) action);
        } else if (action instanceof InitiateTradeCallback) {
            trade.initiate(session, (InitiateTradeCallback) action);
        } else if (action instanceof PlayerTradeOfferRequest) {
            trade.offer(session, (PlayerTradeOfferRequest) action);
        } else if (action instanceof PlayerTradeFinalisedRequest) {
            trade.finalise(session);
        } else if (action instanceof PlayerCancelTradeRequest) {
            trade.cancel(session);
        } else if (action instanceof GetNpcDetailsCallback) {
            NpcDetails.answer(this, session, (GetNpcDetailsCallback) action);
        } else if (action instanceof CheckPlayStoreDevicePurchasesCallback) {
            store.check(session, (CheckPlayStoreDevicePurchasesCallback) action);
        } else if (action instanceof GetBribeVanCallback) {
            store.history(session, (GetBribeVanCallback) action);
        } else if (action instanceof PlayStorePurchaseRequest) {
            store.purchase(session, (PlayStorePurchaseRequest) action);
        } else {
            return false;
        }
        return true;
    }

    /** The hero has left the realm: a trade or trade request of its ends. */
    void left(UkSession session) {
        trade.left(session);
    }

    // ---- shared ----------------------------------------------------------------------------

    /** The server's creature with this id on the hero's map, within reach, that offers this; else null. */
    Npc npcFor(Hero hero, int npcId, NpcInteraction interaction) {
        for (Npc npc : server.map(hero.dto.getMapId()).npcs) {
            if (npc.id == npcId && npc.interactions.contains(interaction) && near(hero, npc.x, npc.y)) {
                return npc;
            }
        }
        return null;
    }

    static boolean near(Hero hero, int x, int y) {
        return Math.abs(hero.dto.getGridX() - x) <= REACH && Math.abs(hero.dto.getGridY() - y) <= REACH;
    }

    /** What the hero may carry, by its level (as the client's StatsComponent reckons it). */
    static float capacity(Hero hero) {
        StatsComponent stats = new StatsComponent();
        stats.level = hero.dto.getHeroStatsDTO().getLevel();
        return stats.getCapacity();
    }

    /** The hero's item of this id in its bag (not worn), or null. */
    static ItemDTO carried(Hero hero, int itemId) {
        ItemDTO item = hero.item(itemId);
        return item != null && item.getItemLocation() == uk.co.solrotix.mirage.shared.statics.ItemLocation.INVENTORY.ordinal() ? item : null;
    }

    /** A copy of the item holding these stacks (same id, definition and enchantments). */
    static ItemDTO copy(ItemDTO item, int stacks) {
        ItemDTO copy = new ItemDTO(item.getItemDefinitionDTO(), stacks, item.isElite(), item.isSoulbound());
        copy.setItemId(item.getItemId());
        copy.setItemLocation(item.getItemLocation());
        for (ItemModifierDTO modifier : item.getItemModifierDTOs()) {
            copy.getItemModifierDTOs().add(modifier);
        }
        return copy;
    }

    /**
     * Moves stacks of an item from one list to another, where it lies at this location: a stack
     * joins a stack of the same kind already there, a whole item moves as it is, part of a stack
     * becomes a new item. Returns the item as it now lies in the second list.
     */
    ItemDTO move(List<ItemDTO> from, ItemDTO item, int stacks, List<ItemDTO> to, int location) {
        ItemDTO moved = null;
        if (item.getItemDefinitionDTO().isStackable()) {
            for (ItemDTO there : to) {
                if (there.getItemDefinitionDTO().equals(item.getItemDefinitionDTO()) && there.getItemModifierDTOs().isEmpty()
                        && item.getItemModifierDTOs().isEmpty()) {
                    there.setStacks(there.getStacks() + stacks);
                    moved = there;
                    break;
                }
            }
        }
        if (moved == null && stacks == item.getStacks()) {
            from.remove(item);
            item.setItemLocation(location);
            to.add(item);
            return item;
        }
        if (moved == null) {
            moved = server.newItem(item.getItemDefinitionDTO(), stacks);
            moved.setItemLocation(location);
            to.add(moved);
        }
        item.setStacks(item.getStacks() - stacks);
        if (item.getStacks() <= 0) {
            from.remove(item);
        }
        return moved;
    }

    /** The weight of these stacks of the item. */
    static float weight(ItemDTO item, int stacks) {
        return item.getItemDefinitionDTO().getWeight() * stacks;
    }

    /** Each hero's bank, by hero id. */
    final Map<Integer, List<ItemDTO>> banks = new HashMap<>();
}
