// Stand-in for the main client's game server, which is not rebuilt here: trade between two heroes.
package standin.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dto.BaseStats;
import app.item.type.ItemLocation;
import app.network.Action;
import app.network.requests.PlayerTradeOfferRequest;
import commands.PlayerTradeCancelledCommand;
import commands.PlayerTradeCancelledCommand.TradeStatus;
import commands.PlayerTradeCompletedCommand;
import commands.PlayerTradeOfferCommand;
import commands.PlayerTradeRequestAcceptedCommand;
import commands.PlayerTradeRequestCommand;
import commands.PlayerTradeRequestCommand.TradeRequest;
import dortaRix.PlayerCancelTradeRequest;
import dortaRix.PlayerTradeFinalisedRequest;
import ralvador.InitiateTradeCallback;
import standin.main.Items.Bag;
import standin.main.Items.Item;
import standin.main.MainGameServer.Hero;

/**
 * Trade between two heroes on one map within 4 tiles of each other. A hero asks another to trade
 * (the other's client shows the request); asking back accepts, and both clients open the trade.
 * Each offers items and coins (the client's coin stacks -1 copper, -2 silver, -3 platinum); when
 * both have offered, each is shown the other's offer; when both have confirmed, the goods change
 * hands, unless an offered item is no longer in its bag as offered (the trade is cancelled), or a
 * hero cannot carry what it gets (too heavy, too many distinct items).
 */
final class Trade {

    /** One hero's side of a trade. */
    private static final class Side {
        final Hero partner;
        /** Item instance ids (or coin ids) and counts offered; null until offered. */
        List<int[]> offer;
        boolean confirmed;

        Side(Hero partner) {
            this.partner = partner;
        }
    }

    /** Who asked whom: asker's hero id to the asked hero's id. */
    private static final Map<Integer, Integer> ASKED = new HashMap<>();
    /** The heroes trading now, by hero id. */
    private static final Map<Integer, Side> TRADING = new HashMap<>();

    private Trade() {
    }

    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof InitiateTradeCallback) {
            ask(session, hero, (InitiateTradeCallback) request);
        } else if (request instanceof PlayerTradeOfferRequest) {
            offer(session, hero, ((PlayerTradeOfferRequest) request).getItemIdsAndStacks());
        } else if (request instanceof PlayerTradeFinalisedRequest) {
            confirm(session, hero);
        } else if (request instanceof PlayerCancelTradeRequest) {
            cancel(session, hero, ((PlayerCancelTradeRequest) request).getTradeStatus());
        }
    }

    private static void ask(MainSession session, Hero hero, InitiateTradeCallback request) throws Exception {
        Hero other = session.server.heroById(request.getTargetEntityId());
        MainSession otherSession = other == null ? null : session.server.sessionOf(other);
        TradeStatus status;
        boolean accepted = false;
        synchronized (Trade.class) {
            if (TRADING.containsKey(hero.id)) {
                status = TradeStatus.TRADING_WITH_SOMEONE_ELSE;
            } else if (otherSession == null || otherSession.heroInRealm() != other || other.mapId != hero.mapId
                    || Math.abs(other.x - hero.x) > Traders.RANGE || Math.abs(other.y - hero.y) > Traders.RANGE) {
                status = TradeStatus.NOT_CLOSE_ENOUGH;
            } else if (TRADING.containsKey(other.id)) {
                status = TradeStatus.PLAYER_BUSY;
            } else {
                status = TradeStatus.SUCCESSFUL;
                Integer asked = ASKED.get(other.id);
                accepted = asked != null && asked == hero.id;
                if (accepted) {
                    ASKED.remove(other.id);
                    ASKED.remove(hero.id);
                    TRADING.put(hero.id, new Side(other));
                    TRADING.put(other.id, new Side(hero));
                } else {
                    ASKED.put(hero.id, other.id);
                }
            }
        }
        session.respond(request, body -> body.writeByte(status.ordinal()));
        if (accepted) {
            session.send(session.command(PlayerTradeRequestAcceptedCommand.class, body -> body.writeInt(other.id)));
            otherSession.send(otherSession.command(PlayerTradeRequestAcceptedCommand.class, body -> body.writeInt(hero.id)));
        } else if (status == TradeStatus.SUCCESSFUL) {
            otherSession.send(otherSession.command(PlayerTradeRequestCommand.class, body -> {
                body.writeInt(hero.id);
                body.writeByte(TradeRequest.REQUESTED.ordinal());
            }));
        }
    }

    private static void offer(MainSession session, Hero hero, List<Integer[]> offered) throws Exception {
        Side mine;
        Side theirs;
        synchronized (Trade.class) {
            mine = TRADING.get(hero.id);
            if (mine == null) {
                return;
            }
            mine.offer = new ArrayList<>();
            for (Integer[] entry : offered) {
                mine.offer.add(new int[]{entry[0], entry[1]});
            }
            theirs = TRADING.get(mine.partner.id);
            mine.confirmed = false;
            theirs.confirmed = false;
            if (theirs.offer == null) {
                return;
            }
        }
        // both have offered: each is shown what the other gives
        MainSession otherSession = session.server.sessionOf(mine.partner);
        session.send(session.command(PlayerTradeOfferCommand.class, body -> writeOffer(body, mine.partner.bag, theirs.offer)));
        otherSession.send(otherSession.command(PlayerTradeOfferCommand.class, body -> writeOffer(body, hero.bag, mine.offer)));
    }

    /** The coins offered, then the items as the giver's bag holds them, with the counts offered. */
    private static void writeOffer(app.network.ActionOutputStream body, Bag bag, List<int[]> offer) throws java.io.IOException {
        List<BaseStats> items = new ArrayList<>();
        long coins = 0;
        synchronized (bag) {
            for (int[] entry : offer) {
                Item item = bag.byInstance(entry[0]);
                coins += Bank.coinValue(entry[0]) * entry[1];
                if (item != null) {
                    items.add(item.dto(ItemLocation.INVENTORY, entry[1]));
                }
            }
        }
        body.writeLong(coins);
        body.writeInt(items.size());
        for (BaseStats item : items) {
            item.writeTo(body);
        }
    }

    private static void confirm(MainSession session, Hero hero) throws Exception {
        Hero other;
        synchronized (Trade.class) {
            Side mine = TRADING.get(hero.id);
            if (mine == null || mine.offer == null) {
                return;
            }
            mine.confirmed = true;
            Side theirs = TRADING.get(mine.partner.id);
            if (!theirs.confirmed) {
                return;
            }
            other = mine.partner;
            TRADING.remove(hero.id);
            TRADING.remove(other.id);
            exchange(session, hero, mine.offer, other, theirs.offer);
        }
    }

    /**
     * The goods change hands, or, where one side cannot give or carry them, the trade ends with the
     * reason told to each client.
     */
    private static void exchange(MainSession session, Hero hero, List<int[]> given, Hero other, List<int[]> taken) throws Exception {
        MainSession otherSession = session.server.sessionOf(other);
        Bag first = hero.bag;
        Bag second = other.bag;
        // one lock order for the two bags: the lower hero id first
        Bag lock1 = hero.id < other.id ? first : second;
        Bag lock2 = lock1 == first ? second : first;
        synchronized (lock1) {
            synchronized (lock2) {
                TradeStatus mine = TradeStatus.SUCCESSFUL;
                TradeStatus theirs = TradeStatus.SUCCESSFUL;
                if (!holds(first, given) || !holds(second, taken)) {
                    mine = theirs = TradeStatus.CANCELLED;
                } else if (weightAfter(first, given, second, taken) > Items.capacity(hero)) {
                    mine = TradeStatus.TOO_HEAVY;
                    theirs = TradeStatus.OTHER_PLAYER_TOO_HEAVY;
                } else if (weightAfter(second, taken, first, given) > Items.capacity(other)) {
                    mine = TradeStatus.OTHER_PLAYER_TOO_HEAVY;
                    theirs = TradeStatus.TOO_HEAVY;
                } else if (kindsAfter(first, given, second, taken) > Items.MAX_UNIQUE_ITEMS) {
                    mine = TradeStatus.CARRYING_TOO_MANY_ITEMS;
                    theirs = TradeStatus.OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;
                } else if (kindsAfter(second, taken, first, given) > Items.MAX_UNIQUE_ITEMS) {
                    mine = TradeStatus.OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;
                    theirs = TradeStatus.CARRYING_TOO_MANY_ITEMS;
                }
                if (mine != TradeStatus.SUCCESSFUL) {
                    TradeStatus toMe = mine;
                    TradeStatus toThem = theirs;
                    session.send(session.command(PlayerTradeCancelledCommand.class, body -> body.writeByte(toMe.ordinal())));
                    otherSession.send(otherSession.command(PlayerTradeCancelledCommand.class, body -> body.writeByte(toThem.ordinal())));
                    return;
                }
                List<BaseStats> firstGave = new ArrayList<>();
                List<BaseStats> firstGot = new ArrayList<>();
                List<BaseStats> secondGave = new ArrayList<>();
                List<BaseStats> secondGot = new ArrayList<>();
                hand(first, given, second, firstGave, secondGot);
                hand(second, taken, first, secondGave, firstGot);
                session.send(session.command(PlayerTradeCompletedCommand.class, body -> writeCompleted(body, first, hero, firstGot, firstGave)));
                otherSession.send(otherSession.command(PlayerTradeCompletedCommand.class,
                        body -> writeCompleted(body, second, other, secondGot, secondGave)));
            }
        }
    }

    private static void writeCompleted(app.network.ActionOutputStream body, Bag bag, Hero hero, List<BaseStats> got, List<BaseStats> gave)
            throws java.io.IOException {
        body.writeFloat(bag.weight());
        body.writeLong(bag.currency);
        body.writeInt(got.size());
        for (BaseStats item : got) {
            item.writeTo(body);
        }
        body.writeInt(gave.size());
        for (BaseStats item : gave) {
            item.writeTo(body);
        }
    }

    /** Whether the bag still holds everything offered from it: the coins, and each item unworn with as many as offered. */
    static boolean holds(Bag bag, List<int[]> offer) {
        long coins = 0;
        for (int[] entry : offer) {
            Item item = bag.byInstance(entry[0]);
            coins += Bank.coinValue(entry[0]) * entry[1];
            if (entry[1] < 1 || Bank.coinValue(entry[0]) == 0 && (item == null || item.equipped || entry[1] > item.count)) {
                return false;
            }
        }
        return coins <= bag.currency;
    }

    private static float weightAfter(Bag bag, List<int[]> gives, Bag from, List<int[]> gets) {
        float weight = bag.weight();
        for (int[] entry : gives) {
            Item item = bag.byInstance(entry[0]);
            weight -= item == null ? 0 : item.blueprint.getWeight() * entry[1];
        }
        for (int[] entry : gets) {
            Item item = from.byInstance(entry[0]);
            weight += item == null ? 0 : item.blueprint.getWeight() * entry[1];
        }
        return weight;
    }

    /** The distinct items the bag holds after the trade (an all-given item goes, a new kind comes). */
    private static int kindsAfter(Bag bag, List<int[]> gives, Bag from, List<int[]> gets) {
        int kinds = bag.items.size();
        for (int[] entry : gives) {
            Item item = bag.byInstance(entry[0]);
            if (item != null && entry[1] >= item.count) {
                kinds--;
            }
        }
        for (int[] entry : gets) {
            Item item = from.byInstance(entry[0]);
            if (item != null && (!item.blueprint.isStackable() || Bank.sameKind(bag.items, item) == null)) {
                kinds++;
            }
        }
        return kinds;
    }

    /** Moves an offer from one bag to the other, noting each item as the giver and the taker now hold it. */
    private static void hand(Bag from, List<int[]> offer, Bag to, List<BaseStats> gave, List<BaseStats> got) {
        for (int[] entry : offer) {
            long value = Bank.coinValue(entry[0]) * entry[1];
            if (value > 0) {
                from.currency -= value;
                to.currency += value;
                continue;
            }
            Item item = from.byInstance(entry[0]);
            Item stack = item.blueprint.isStackable() ? Bank.sameKind(to.items, item) : null;
            Item kept = Bank.move(from.items, to.items, item, stack, entry[1]);
            kept.favourite = false;
            gave.add(item.dto(ItemLocation.INVENTORY, from.items.contains(item) ? item.count : 0));
            got.add(kept.dto());
        }
    }

    /**
     * A hero ends its trade or its request: the partner is told the trade was cancelled; a hero
     * asked is told the request is withdrawn; a hero that asked is told it was refused.
     */
    private static void cancel(MainSession session, Hero hero, TradeStatus status) throws Exception {
        List<Object[]> notices = new ArrayList<>();
        synchronized (Trade.class) {
            Side mine = TRADING.remove(hero.id);
            if (mine != null) {
                TRADING.remove(mine.partner.id);
                notices.add(new Object[]{mine.partner, status == TradeStatus.SUCCESSFUL ? TradeStatus.CANCELLED : status});
            }
            Integer asked = ASKED.remove(hero.id);
            if (asked != null) {
                notices.add(new Object[]{session.server.heroById(asked), TradeRequest.CANCELLED});
            }
            for (Map.Entry<Integer, Integer> entry : new ArrayList<>(ASKED.entrySet())) {
                if (entry.getValue() == hero.id) {
                    ASKED.remove(entry.getKey());
                    notices.add(new Object[]{session.server.heroById(entry.getKey()), TradeStatus.REFUSED});
                }
            }
        }
        for (Object[] notice : notices) {
            MainSession to = notice[0] == null ? null : session.server.sessionOf((Hero) notice[0]);
            if (to == null) {
                continue;
            }
            if (notice[1] instanceof TradeRequest) {
                to.send(to.command(PlayerTradeRequestCommand.class, body -> {
                    body.writeInt(hero.id);
                    body.writeByte(TradeRequest.CANCELLED.ordinal());
                }));
            } else {
                to.send(to.command(PlayerTradeCancelledCommand.class, body -> body.writeByte(((TradeStatus) notice[1]).ordinal())));
            }
        }
    }

    /** A hero leaving the realm ends its trade and its requests. */
    static void leave(MainSession session, Hero hero) throws Exception {
        if (hero != null) {
            cancel(session, hero, TradeStatus.CANCELLED);
        }
    }
}
