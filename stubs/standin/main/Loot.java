// Stand-in for the main client's game server, which is not rebuilt here: loot (bodies and loot bags where creatures die).
package standin.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.dto.BaseStats;
import app.grid.Emote;
import app.grid.TilePosition;
import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.ItemCategory;
import app.item.type.LootState;
import app.network.Action;
import app.network.loot.PickupLootCallback;
import app.network.loot.PickupLootResponse.ResultCode;
import commands.AddBodyCommand;
import commands.CreatureLeftMapCommand;
import commands.GroundEntityPerishedCommand;
import commands.LootDropCommand;
import game.loot.LootBagOpenCallback;
import standin.main.Items.Item;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;

/**
 * Where a creature dies it leaves its body and a loot bag: coins, a ruby and some of one more item. A hero within
 * reach opens the bag (loot info) and picks up what it chooses; the bag perishes when it is
 * emptied or after {@link #lootSeconds}, and every client on the map sees it go.
 */
public final class Loot {

    /** How long a body and its loot bag lie, in seconds. */
    public static volatile int lootSeconds = 120;
    /** How long a dead creature stays away before another of its kind stands on its tile, in seconds. */
    public static volatile int respawnSeconds = 30;
    /** How far (in tiles, either way) a hero reaches a bag, as the client's InteractionSystem asks. */
    static final int REACH = 4;
    /** What a creature drops besides coins: a ruby, and some of one of these (item id, most of it). */
    private static final int RUBY = 14;
    private static final int[][] DROPS = {{1, 2}, {3, 3}, {13, 3}};

    private static final Random RANDOM = new Random();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "main-standin-loot");
        thread.setDaemon(true);
        return thread;
    });
    /** The bags lying on the maps, by their unique id. */
    private static final Map<Integer, Drop> BAGS = new HashMap<>();
    private static int nextUniqueId = 1;
    /** Ids of the creatures that come back, apart from those the server gives its first ones. */
    private static int nextCreatureId = -100000;

    private Loot() {
    }

    /** A loot bag on a tile: its items, coins as items of the coin blueprints first. */
    static final class Drop {
        final int uniqueId;
        final int mapId;
        final int x;
        final int y;
        final List<Item> items = new ArrayList<>();
        final long perishesAt = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(lootSeconds);

        Drop(int uniqueId, int mapId, int x, int y) {
            this.uniqueId = uniqueId;
            this.mapId = mapId;
            this.x = x;
            this.y = y;
        }

        /** As the loot window shows it: coins with the client's transient ids (-3 platinum, -2 silver, -1 copper). */
        BaseStats dto(Item item) {
            int id = item.blueprint.getId();
            if (item.blueprint.getType() == ItemCategory.CURRENCY) {
                BaseStats coins = item.dto();
                coins.setInstanceId(id == Items.PLATINUM ? -3 : id == Items.SILVER ? -2 : -1);
                return coins;
            }
            return item.dto();
        }

        LootState state() {
            for (Item item : items) {
                if (item.blueprint.getType() == ItemCategory.WEAPON || item.blueprint.getType() == ItemCategory.ARMOUR) {
                    return LootState.EQUIPMENT;
                }
            }
            return LootState.NORMAL;
        }
    }

    /**
     * The creature dies where it stands: it leaves the map (every client there sees it killed), and
     * its body and a loot bag lie on its tile until they perish.
     */
    public static void creatureDied(MainGameServer server, Creature creature) throws Exception {
        int mapId = -1;
        synchronized (server) {
            for (Map.Entry<Integer, List<Creature>> entry : server.creatures.entrySet()) {
                if (entry.getValue().remove(creature)) {
                    mapId = entry.getKey();
                }
            }
        }
        if (mapId == -1) {
            throw new IllegalArgumentException(creature.name + " is on no map");
        }
        for (MainSession session : server.othersOnMap(mapId, null)) {
            session.send(session.command(CreatureLeftMapCommand.class, body -> {
                body.writeInt(creature.id);
                body.writeByte(ExitType.KILLED.ordinal());
                body.writeByte(Direction.NONE.code);
            }));
        }
        leaveBody(server, mapId, creature);
        int map = mapId;
        TIMER.schedule(() -> respawn(server, map, creature), respawnSeconds, TimeUnit.SECONDS);
    }

    /** The body and a loot bag of a creature that died on this map lie on its tile until they perish. */
    static void leaveBody(MainGameServer server, int mapId, Creature creature) throws Exception {
        Drop drop = new Drop(nextUniqueId(), mapId, creature.x, creature.y);
        long copper = 20 + RANDOM.nextInt(200);
        if (copper >= 100) {
            drop.items.add(new Item(Items.blueprint(Items.SILVER), (int) (copper / 100)));
        }
        if (copper % 100 > 0) {
            drop.items.add(new Item(Items.blueprint(Items.COPPER), (int) (copper % 100)));
        }
        drop.items.add(new Item(Items.blueprint(RUBY), 1));
        int[] some = DROPS[RANDOM.nextInt(DROPS.length)];
        drop.items.add(new Item(Items.blueprint(some[0]), 1 + RANDOM.nextInt(some[1])));
        synchronized (BAGS) {
            BAGS.put(drop.uniqueId, drop);
        }
        int bodyId = nextUniqueId();
        for (MainSession session : server.othersOnMap(mapId, null)) {
            session.send(session.command(AddBodyCommand.class, body -> {
                unique(bodyId).writeTo(body);
                MainSession.creatureLook().writeTo(body);
                new TilePosition().set(creature.x, creature.y).writeTo(body);
                body.writeFloat(lootSeconds);
                body.writeByte(0);
            }));
            show(session, drop);
        }
        TIMER.schedule(() -> perish(server, drop, null), lootSeconds, TimeUnit.SECONDS);
    }

    /** Another creature of the dead one's kind stands on its tile once that is free; the clients on the map see it come. */
    private static void respawn(MainGameServer server, int mapId, Creature dead) {
        Creature back;
        synchronized (server) {
            if (server.occupied(mapId, dead.x, dead.y, null)) {
                TIMER.schedule(() -> respawn(server, mapId, dead), 5, TimeUnit.SECONDS);
                return;
            }
            back = new Creature(nextCreatureId--, dead.name, dead.x, dead.y);
            server.creatures.get(mapId).add(back);
        }
        for (MainSession session : server.othersOnMap(mapId, null)) {
            try {
                session.send(session.joined(back));
            } catch (Exception e) {
                // that client is going
            }
        }
    }

    private static int nextUniqueId() {
        synchronized (BAGS) {
            return nextUniqueId++;
        }
    }

    private static Emote unique(int id) {
        Emote unique = new Emote();
        unique.uniqueId = id;
        return unique;
    }

    private static void show(MainSession session, Drop drop) throws Exception {
        session.send(session.command(LootDropCommand.class, body -> {
            unique(drop.uniqueId).writeTo(body);
            new TilePosition().set(drop.x, drop.y).writeTo(body);
            body.writeFloat(Math.max(0, drop.perishesAt - System.currentTimeMillis()) / 1000f);
            body.writeByte(drop.state().ordinal());
        }));
    }

    /** The bags lying on this map, to a client whose hero has come onto it. */
    static void showBags(MainSession session, int mapId) throws Exception {
        List<Drop> lying = new ArrayList<>();
        synchronized (BAGS) {
            for (Drop drop : BAGS.values()) {
                if (drop.mapId == mapId) {
                    lying.add(drop);
                }
            }
        }
        for (Drop drop : lying) {
            show(session, drop);
        }
    }

    /** The bag is gone: every client on its map but the one that emptied it is told. */
    private static void perish(MainGameServer server, Drop drop, MainSession emptiedBy) {
        synchronized (BAGS) {
            if (BAGS.remove(drop.uniqueId) == null) {
                return;
            }
        }
        for (MainSession session : server.othersOnMap(drop.mapId, emptiedBy)) {
            try {
                session.send(session.command(GroundEntityPerishedCommand.class, body -> body.writeInt(drop.uniqueId)));
            } catch (Exception e) {
                // that client is going
            }
        }
    }

    /** The bag of this id when the hero is on its map within reach, else null. */
    private static Drop reached(Hero hero, int uniqueId) {
        synchronized (BAGS) {
            Drop drop = BAGS.get(uniqueId);
            return drop != null && drop.mapId == hero.mapId && Math.abs(drop.x - hero.x) <= REACH
                    && Math.abs(drop.y - hero.y) <= REACH ? drop : null;
        }
    }

    /** Loot info and picking up, for the hero in the realm on this session. */
    static void serve(MainSession session, Hero hero, Action request) throws Exception {
        if (hero == null) {
            return;
        }
        if (request instanceof LootBagOpenCallback) {
            LootBagOpenCallback open = (LootBagOpenCallback) request;
            Drop drop = reached(hero, open.getTarget().uniqueId);
            List<BaseStats> shown = new ArrayList<>();
            if (drop != null) {
                synchronized (BAGS) {
                    for (Item item : drop.items) {
                        shown.add(drop.dto(item));
                    }
                }
            }
            float weight;
            synchronized (hero.bag) {
                weight = hero.bag.weight();
            }
            session.respond(open, body -> {
                body.writeFloat(weight);
                body.writeFloat(Items.capacity(hero));
                body.writeByte(shown.size());
                for (BaseStats item : shown) {
                    item.writeTo(body);
                }
            });
        } else if (request instanceof PickupLootCallback) {
            pickUp(session, hero, (PickupLootCallback) request);
        }
    }

    /**
     * The chosen items (positions in the list the loot info showed) go into the bag, coins into the
     * hero's money, unless they are too heavy or make too many distinct items.
     */
    private static void pickUp(MainSession session, Hero hero, PickupLootCallback request) throws Exception {
        Drop drop = reached(hero, request.getUniqueIdComponent().uniqueId);
        ResultCode code = ResultCode.FAILED;
        List<BaseStats> looted = new ArrayList<>();
        float weight = 0;
        long currency = 0;
        boolean emptied = false;
        if (drop != null) {
            synchronized (BAGS) {
                synchronized (hero.bag) {
                    List<Item> chosen = new ArrayList<>();
                    for (int index : request.getItemIdsToPickup()) {
                        if (index >= 0 && index < drop.items.size() && !chosen.contains(drop.items.get(index))) {
                            chosen.add(drop.items.get(index));
                        }
                    }
                    float adding = 0;
                    int distinct = hero.bag.items.size();
                    for (Item item : chosen) {
                        if (item.blueprint.getType() != ItemCategory.CURRENCY) {
                            adding += item.weight();
                            distinct += item.blueprint.isStackable() && carried(hero.bag, item) ? 0 : 1;
                        }
                    }
                    if (chosen.isEmpty()) {
                        code = ResultCode.FAILED;
                    } else if (hero.bag.weight() + adding > Items.capacity(hero)) {
                        code = ResultCode.TOO_HEAVY;
                    } else if (distinct > Items.MAX_UNIQUE_ITEMS) {
                        code = ResultCode.CARRYING_TOO_MANY_ITEMS;
                    } else {
                        for (Item item : chosen) {
                            drop.items.remove(item);
                            if (item.blueprint.getType() == ItemCategory.CURRENCY) {
                                hero.bag.currency += (long) item.count * item.blueprint.getValue();
                            } else {
                                looted.add(hero.bag.add(item.blueprint, item.count).dto());
                            }
                        }
                        emptied = drop.items.isEmpty();
                        code = emptied ? ResultCode.FULLY_LOOTED : ResultCode.PARTIALLY_LOOTED;
                    }
                    weight = hero.bag.weight();
                    currency = hero.bag.currency;
                }
            }
        }
        ResultCode result = code;
        float carried = weight;
        long money = currency;
        session.respond(request, body -> {
            body.writeByte(result.ordinal());
            if (result != ResultCode.FAILED) {
                body.writeFloat(carried);
                body.writeFloat(Items.capacity(hero));
                body.writeLong(money);
                body.writeByte(looted.size());
                for (BaseStats item : looted) {
                    item.writeTo(body);
                }
            }
        });
        if (emptied) {
            perish(session.server, drop, session);
        }
    }

    private static boolean carried(Items.Bag bag, Item item) {
        for (Item each : bag.items) {
            if (!each.equipped && each.blueprint.getId() == item.blueprint.getId()) {
                return true;
            }
        }
        return false;
    }

    /** The console's "kill &lt;creature name&gt;": the first creature of that name on a map dies. */
    public static boolean console(MainGameServer server, String[] words) throws Exception {
        if (!words[0].equals("kill") || words.length < 2) {
            return false;
        }
        String name = String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length));
        Creature found = null;
        synchronized (server) {
            for (List<Creature> onMap : server.creatures.values()) {
                for (Creature creature : onMap) {
                    if (found == null && creature.name.equalsIgnoreCase(name)) {
                        found = creature;
                    }
                }
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("No creature " + name);
        }
        creatureDied(server, found);
        return true;
    }
}
