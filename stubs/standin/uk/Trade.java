// Stand-in for the game server's trades between two heroes (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeCompletedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeOfferCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestAcceptedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerTradeRequestCommand.TradeRequestValue;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerTradeOfferRequest;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;

/**
 * A hero asks another within reach to trade; when the other asks back, the trade opens on both.
 * Each side offers items from its bag (part of a stack too) and currency, which the client offers
 * as Gold, Silver and Copper (item ids -3, -2 and -1); once both have offered, each is shown the
 * other's offer, and once both have confirmed, the offers change hands, if each hero still has
 * what it offered and can carry what it gets. Either side may cancel at any time.
 */
class Trade {

    /** What the client's currency pieces (by their item ids -3, -2, -1) are worth in copper. */
    private static final long[] CURRENCY_VALUES = {1, 100, 10000};

    /** One side's offer: the items (their ids, with the stacks offered) and the currency. */
    private static final class Offer {
        final List<ItemDTO> items = new ArrayList<>();
        long currency;
        boolean confirmed;
    }

    /** An open trade between two heroes. */
    private static final class Deal {
        final int[] heroIds;
        final Map<Integer, Offer> offers = new HashMap<>();

        Deal(int a, int b) {
            heroIds = new int[]{a, b};
        }

        int other(int heroId) {
            return heroIds[0] == heroId ? heroIds[1] : heroIds[0];
        }
    }

    private final Dealings dealings;
    /** The hero each hero has asked to trade, by the asking hero's id. */
    private final Map<Integer, Integer> requests = new HashMap<>();
    /** The open trades, under both heroes' ids. */
    private final Map<Integer, Deal> deals = new HashMap<>();

    Trade(Dealings dealings) {
        this.dealings = dealings;
    }

    void initiate(UkSession session, InitiateTradeCallback initiate) throws IOException {
        Hero hero = session.hero();
        int heroId = hero.dto.getHeroId();
        int otherId = initiate.getTargetEntityId();
        UkSession other = dealings.server.sessionOf(otherId);
        TradeStatus status;
        if (deals.containsKey(heroId)) {
            status = TradeStatus.TRADING_WITH_SOMEONE_ELSE;
        } else if (other == null || otherId == heroId || !other.isOn(hero.dto.getMapId())
                || !Dealings.near(hero, other.hero().dto.getGridX(), other.hero().dto.getGridY())) {
            status = TradeStatus.NOT_CLOSE_ENOUGH;
        } else if (deals.containsKey(otherId)) {
            status = TradeStatus.PLAYER_BUSY;
        } else if (hero.items.size() >= Bank.MAX_CARRIED) {
            status = TradeStatus.CARRYING_TOO_MANY_ITEMS;
        } else if (other.hero().items.size() >= Bank.MAX_CARRIED) {
            status = TradeStatus.OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;
        } else {
            status = TradeStatus.SUCCESSFUL;
        }
        initiate.getResponse().build(status);
        session.respond(initiate);
        if (status != TradeStatus.SUCCESSFUL) {
            return;
        }
        if (Integer.valueOf(heroId).equals(requests.get(otherId))) {
            // asked back: the trade opens on both sides
            requests.remove(otherId);
            withdrawRequest(session);
            Deal deal = new Deal(heroId, otherId);
            deals.put(heroId, deal);
            deals.put(otherId, deal);
            session.sendQuietly(new PlayerTradeRequestAcceptedCommand().build(otherId));
            other.sendQuietly(new PlayerTradeRequestAcceptedCommand().build(heroId));
        } else {
            withdrawRequest(session);
            requests.put(heroId, otherId);
            other.sendQuietly(new PlayerTradeRequestCommand().build(heroId, TradeRequestValue.REQUESTED));
        }
    }

    /** A hero's offer; once both sides have offered, each sees the other's. */
    void offer(UkSession session, PlayerTradeOfferRequest request) {
        int heroId = session.hero().dto.getHeroId();
        Deal deal = deals.get(heroId);
        if (deal == null || deal.offers.containsKey(heroId)) {
            return;
        }
        Offer offer = new Offer();
        for (Integer[] itemIdAndStacks : request.getItemIdsAndStacks()) {
            int itemId = itemIdAndStacks[0], stacks = itemIdAndStacks[1];
            if (itemId < 0 && itemId >= -CURRENCY_VALUES.length) {
                offer.currency += stacks * CURRENCY_VALUES[-itemId - 1];
            } else {
                ItemDTO item = Dealings.carried(session.hero(), itemId);
                if (item == null || item.isSoulbound() || stacks <= 0 || stacks > item.getStacks()) {
                    System.out.println("Cancelling the trade: " + session.hero().dto.getName() + " offered item " + itemId + " it does not have");
                    end(deal, TradeStatus.CANCELLED, TradeStatus.CANCELLED);
                    return;
                }
                offer.items.add(Dealings.copy(item, stacks));
            }
        }
        if (offer.currency < 0 || offer.currency > session.hero().dto.getCurrency()) {
            System.out.println("Cancelling the trade: " + session.hero().dto.getName() + " offered more currency than it has");
            end(deal, TradeStatus.CANCELLED, TradeStatus.CANCELLED);
            return;
        }
        deal.offers.put(heroId, offer);
        if (deal.offers.size() == 2) {
            for (int id : deal.heroIds) {
                Offer theirs = deal.offers.get(deal.other(id));
                dealings.server.sessionOf(id).sendQuietly(new PlayerTradeOfferCommand().build(theirs.currency, copies(theirs.items)));
            }
        }
    }

    /** A hero confirms both offers; once both have, they change hands. */
    void finalise(UkSession session) {
        int heroId = session.hero().dto.getHeroId();
        Deal deal = deals.get(heroId);
        if (deal == null || deal.offers.size() < 2) {
            return;
        }
        deal.offers.get(heroId).confirmed = true;
        if (!deal.offers.get(deal.other(heroId)).confirmed) {
            return;
        }
        Hero a = dealings.server.hero(deal.heroIds[0]), b = dealings.server.hero(deal.heroIds[1]);
        Offer fromA = deal.offers.get(deal.heroIds[0]), fromB = deal.offers.get(deal.heroIds[1]);
        if (!stillHas(a, fromA) || !stillHas(b, fromB)) {
            // an item offered is no longer in the bag (or the currency is spent)
            end(deal, TradeStatus.CANCELLED, TradeStatus.CANCELLED);
            return;
        }
        float aCarries = a.carried() - weight(fromA) + weight(fromB);
        float bCarries = b.carried() - weight(fromB) + weight(fromA);
        if (aCarries > Dealings.capacity(a)) {
            end(deal, TradeStatus.TOO_HEAVY, TradeStatus.OTHER_PLAYER_TOO_HEAVY);
            return;
        }
        if (bCarries > Dealings.capacity(b)) {
            end(deal, TradeStatus.OTHER_PLAYER_TOO_HEAVY, TradeStatus.TOO_HEAVY);
            return;
        }
        List<ItemDTO> aTakes = hand(b, fromB, a), bTakes = hand(a, fromA, b);
        a.dto.setCurrency(a.dto.getCurrency() - fromA.currency + fromB.currency);
        b.dto.setCurrency(b.dto.getCurrency() - fromB.currency + fromA.currency);
        deals.remove(a.dto.getHeroId());
        deals.remove(b.dto.getHeroId());
        dealings.server.sessionOf(a.dto.getHeroId()).sendQuietly(
                new PlayerTradeCompletedCommand().build(a.carried(), a.dto.getCurrency(), aTakes, fromA.items));
        dealings.server.sessionOf(b.dto.getHeroId()).sendQuietly(
                new PlayerTradeCompletedCommand().build(b.carried(), b.dto.getCurrency(), bTakes, fromB.items));
    }

    /**
     * The hero calls the trade off (or refuses, or closes the window after it ended): an open
     * trade ends on both sides, a request made is taken back, a request received is refused.
     */
    void cancel(UkSession session) {
        int heroId = session.hero().dto.getHeroId();
        Deal deal = deals.get(heroId);
        if (deal != null) {
            deals.remove(deal.heroIds[0]);
            deals.remove(deal.heroIds[1]);
            UkSession other = dealings.server.sessionOf(deal.other(heroId));
            if (other != null) {
                other.sendQuietly(new PlayerTradeCancelledCommand().build(TradeStatus.CANCELLED));
            }
            return;
        }
        withdrawRequest(session);
        for (Map.Entry<Integer, Integer> request : new ArrayList<>(requests.entrySet())) {
            if (request.getValue() == heroId) {
                requests.remove(request.getKey());
                UkSession asking = dealings.server.sessionOf(request.getKey());
                if (asking != null) {
                    asking.sendQuietly(new PlayerTradeCancelledCommand().build(TradeStatus.REFUSED));
                }
            }
        }
    }

    /** The hero left the realm: whatever it was trading ends. */
    void left(UkSession session) {
        cancel(session);
    }

    /** A request the hero made is taken back; the hero asked sees it go. */
    private void withdrawRequest(UkSession session) {
        int heroId = session.hero().dto.getHeroId();
        Integer asked = requests.remove(heroId);
        UkSession askedSession = asked == null ? null : dealings.server.sessionOf(asked);
        if (askedSession != null) {
            askedSession.sendQuietly(new PlayerTradeRequestCommand().build(heroId, TradeRequestValue.CANCELLED));
        }
    }

    private void end(Deal deal, TradeStatus toFirst, TradeStatus toSecond) {
        deals.remove(deal.heroIds[0]);
        deals.remove(deal.heroIds[1]);
        dealings.server.sessionOf(deal.heroIds[0]).sendQuietly(new PlayerTradeCancelledCommand().build(toFirst));
        dealings.server.sessionOf(deal.heroIds[1]).sendQuietly(new PlayerTradeCancelledCommand().build(toSecond));
    }

    private static boolean stillHas(Hero hero, Offer offer) {
        for (ItemDTO offered : offer.items) {
            ItemDTO item = Dealings.carried(hero, offered.getItemId());
            if (item == null || item.getStacks() < offered.getStacks()) {
                return false;
            }
        }
        return offer.currency <= hero.dto.getCurrency();
    }

    private static float weight(Offer offer) {
        float weight = 0;
        for (ItemDTO item : offer.items) {
            weight += Dealings.weight(item, item.getStacks());
        }
        return weight;
    }

    /** The offered items go from the giver's bag to the taker's; returns them as the taker now holds them. */
    private List<ItemDTO> hand(Hero giver, Offer offer, Hero taker) {
        List<ItemDTO> taken = new ArrayList<>();
        for (ItemDTO offered : offer.items) {
            ItemDTO item = Dealings.carried(giver, offered.getItemId());
            taken.add(dealings.move(giver.items, item, offered.getStacks(), taker.items, ItemLocation.INVENTORY.ordinal()));
        }
        return taken;
    }

    private static List<ItemDTO> copies(List<ItemDTO> items) {
        List<ItemDTO> copies = new ArrayList<>();
        for (ItemDTO item : items) {
            copies.add(Dealings.copy(item, item.getStacks()));
        }
        return copies;
    }
}
