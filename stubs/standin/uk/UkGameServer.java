// Stand-in for the uk client's game server, which is not rebuilt here: it lets the client's code run on this machine.
package standin.uk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureMovedCommand;
import uk.co.solrotix.mirage.shared.network.action.command.CurrentTimeCommand;
import uk.co.solrotix.mirage.shared.network.action.command.ServerShutdownCommand;
import uk.co.solrotix.mirage.shared.network.action.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HighScoreDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.domain.CooldownDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroAppearanceDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroStatsDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HotkeysDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.PotionDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ViolationDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.Rule;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.appearance.BackAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.BodyAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.HeadAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.SkinAppearance;

/**
 * Listens on loopback for the uk client (uk.co.solrotix.mirage.client.MirageGame) and keeps
 * accounts, heroes and each hero's state in memory. Every connection gets a {@link UkSession},
 * which reads the client's actions with the client's own shared.network classes and answers them.
 * All state is guarded by this object's lock.
 */
public class UkGameServer implements Runnable {

    /** The map new heroes start on: the one the menu backdrop shows. */
    static final int START_MAP_ID = 75;
    static final int FREE_HERO_SLOTS = 3;
    static final int MAX_FRIENDS = 50;
    /** How long an account waits before another email verification code is sent. */
    public static final long VERIFICATION_CODE_INTERVAL = TimeUnit.MINUTES.toMillis(1);

    final String version;
    final String patch;
    private final ServerSocket serverSocket;

    /** Accounts by lower-case email address. */
    final Map<String, Account> accounts = new HashMap<>();
    final Map<Integer, MapGrid> maps = new HashMap<>();
    final List<UkSession> sessions = new CopyOnWriteArrayList<>();
    /** The last mail "sent" to each address (recovery codes, new passwords); also printed. */
    final Map<String, String> outbox = new HashMap<>();

    /** How far the realm's clock runs ahead of this machine's time of day. */
    private long realmClockOffset;
    private final Random random = new Random();
    long verificationCodeInterval = VERIFICATION_CODE_INTERVAL;
    /** Every punishment given, oldest first: the moderation log and each hero's criminal record. */
    final List<ViolationDTO> violations = new ArrayList<>();
    /** The hero each violation was given to, by violation id. */
    final Map<Integer, Integer> violators = new HashMap<>();
    private int nextAccountId = 1;
    private int nextItemId = 1;
    /** Creature ids of the server's creatures, apart from the heroes'. */
    private int nextNpcId = 1000000;
    final Map<Integer, Party> parties = new HashMap<>();
    /** The bank, shop, trades, enchanter, creature details and the store. */
    final Dealings dealings = new Dealings(this);
    public final Combat combat = new Combat(this);
    public final Loot loot = new Loot(this);
    private int nextPartyId = 1;
    private int nextHeroId = 1;

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("port", ClientConstants.SERVER_PORT);
        String version = System.getProperty("version", EngineConstants.GAME_VERSION);
        UkGameServer server = new UkGameServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), version);
        System.out.println("uk game server stand-in on " + server.serverSocket.getLocalSocketAddress() + ", version " + version);
        System.out.println("Moderator commands: ban <email> <hours, 0 for ever> [rule id] | namelock <hero name>"
                + " | place <hero name> <map id> <x> <y> | admin <hero name> <normal|community_moderator|game_master|developer>"
                + " | time <hh:mm> | shutdown <seconds> | give <hero name> <item id> <stacks> | health <hero name> <points>");
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("ban")) {
                    server.ban(words[1], TimeUnit.HOURS.toMillis(Long.parseLong(words[2])),
                            words.length > 3 ? Rule.forId(Integer.parseInt(words[3])) : Rule.CHEATING);
                } else if (words[0].equals("namelock")) {
                    server.lockName(line.trim().substring("namelock".length()).trim());
                } else if (words[0].equals("place")) {
                    int n = words.length;
                    server.place(String.join(" ", Arrays.copyOfRange(words, 1, n - 3)),
                            Integer.parseInt(words[n - 3]), Integer.parseInt(words[n - 2]), Integer.parseInt(words[n - 1]));
                } else if (words[0].equals("admin")) {
                    server.setAdmin(String.join(" ", Arrays.copyOfRange(words, 1, words.length - 1)), AdminType.valueOf(words[words.length - 1].toUpperCase()));
                } else if (words[0].equals("time")) {
                    String[] time = words[1].split(":");
                    server.setRealmTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                } else if (words[0].equals("give") || words[0].equals("health")) {
                    int n = words.length;
                    String name = String.join(" ", Arrays.copyOfRange(words, 1, n - (words[0].equals("give") ? 2 : 1)));
                    if (words[0].equals("give")) {
                        server.loot.give(name, Integer.parseInt(words[n - 2]), Integer.parseInt(words[n - 1]));
                    } else {
                        server.combat.setHealth(name, Integer.parseInt(words[n - 1]));
                    }
                } else if (words[0].equals("shutdown")) {
                    server.shutdown(TimeUnit.SECONDS.toMillis(Long.parseLong(words[1])), () -> System.exit(0));
                } else {
                    throw new IllegalArgumentException();
                }
                System.out.println("ok");
            } catch (RuntimeException e) {
                System.out.println("Unknown account, hero or command: " + line);
            }
        }
        // stdin closed (started in the background): keep serving
        Thread.currentThread().join();
    }

    public UkGameServer(InetSocketAddress address, String version) throws IOException {
        this.version = version;
        this.patch = EngineConstants.CLIENT_PATCH_VERSION;
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(address);
    }

    /** Runs the accept loop on a daemon thread and returns. */
    public UkGameServer start() {
        Thread thread = new Thread(this, "uk-standin-accept");
        thread.setDaemon(true);
        thread.start();
        // the clients keep no clock of their own: the realm's time is sent every (real) minute
        Thread clock = new Thread(() -> {
            try {
                while (!serverSocket.isClosed()) {
                    Thread.sleep(TimeUnit.MINUTES.toMillis(1));
                    announceRealmTime();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "uk-standin-clock");
        clock.setDaemon(true);
        clock.start();
        Thread creatures = new Thread(() -> {
            try {
                while (!serverSocket.isClosed()) {
                    Thread.sleep(1000);
                    wander();
                    combat.tick();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "uk-standin-creatures");
        creatures.setDaemon(true);
        creatures.start();
        return this;
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                UkSession session = new UkSession(this, socket);
                sessions.add(session);
                Thread thread = new Thread(session, "uk-standin-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The address clients reach it at, for their "server" property. */
    public String address() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public void close() throws IOException {
        serverSocket.close();
        for (UkSession session : sessions) {
            session.close();
        }
    }

    // ---- state -------------------------------------------------------------------------------

    static class Account {
        final int id;
        String email;
        String password;
        /** -1: not banned; 0: banned forever; else banned until this time. */
        long bannedUntil = -1;
        Rule banRule;
        String recoveryCode;
        long recoveryCodeSentAt;
        int recoveryAttempts;
        boolean emailVerified;
        /** The address the account is changing to, until its code is given; null otherwise. */
        String newEmail;
        String verificationCode;
        long verificationCodeSentAt;
        final List<Hero> heroes = new ArrayList<>();

        Account(int id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    /** A hero is its HeroDTO (what the hero list shows) plus where it stands. */
    static class Hero {
        final HeroDTO dto;
        final Account account;
        /** What the hero is doing while in the realm (e.g. looking at the game menu). */
        Emote emote = Emote.NONE;
        Party party;
        /** The heroes on this hero's friends list, by id, in the order added. */
        final List<Integer> friends = new ArrayList<>();
        /** What the hero carries and wears (its item location says which). */
        final List<ItemDTO> items = new ArrayList<>();
        /** Until when the hero may not chat: -1 not muted, 0 for ever. */
        long mutedUntil = -1;

        ItemDTO item(int itemId) {
            for (ItemDTO item : items) {
                if (item.getItemId() == itemId) {
                    return item;
                }
            }
            return null;
        }

        /** The weight carried, worn items included. */
        float carried() {
            float weight = 0;
            for (ItemDTO item : items) {
                weight += item.getItemDefinitionDTO().getWeight() * item.getStacks();
            }
            return weight;
        }

        Hero(HeroDTO dto, Account account) {
            this.dto = dto;
            this.account = account;
        }
    }

    synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    synchronized Account createAccount(String email, String password) {
        Account account = new Account(nextAccountId++, email.trim(), password);
        accounts.put(account.email.toLowerCase(), account);
        return account;
    }

    static final int HIGH_SCORE_PLACES = 20;

    /**
     * The best heroes of all accounts at what the list ranks (level or a skill, by its name), of
     * one vocation where the list names one: highest first, then the most experience beyond it.
     */
    synchronized List<HighScoreDescriptor> highScores(GetHighScoresRequest.HighScoresType type) {
        String[] parts = type.name().split("_");
        Vocation vocation = parts.length > 1 ? Vocation.valueOf(parts[1]) : null;
        List<HeroStatsDTO> ranked = new ArrayList<>();
        Map<HeroStatsDTO, HeroDTO> heroes = new java.util.IdentityHashMap<>();
        for (Account account : accounts.values()) {
            for (Hero hero : account.heroes) {
                if (vocation == null || hero.dto.getVocation() == vocation) {
                    ranked.add(hero.dto.getHeroStatsDTO());
                    heroes.put(hero.dto.getHeroStatsDTO(), hero.dto);
                }
            }
        }
        java.util.function.ToIntFunction<HeroStatsDTO> value = parts[0].equals("MELEE") ? HeroStatsDTO::getMelee
                : parts[0].equals("DISTANCE") ? HeroStatsDTO::getDistance : parts[0].equals("MAGIC") ? HeroStatsDTO::getMagic
                : parts[0].equals("DEFENCE") ? HeroStatsDTO::getDefence : HeroStatsDTO::getLevel;
        java.util.function.ToLongFunction<HeroStatsDTO> experience = parts[0].equals("MELEE") ? HeroStatsDTO::getMeleeExp
                : parts[0].equals("DISTANCE") ? HeroStatsDTO::getDistanceExp : parts[0].equals("MAGIC") ? HeroStatsDTO::getMagicExp
                : parts[0].equals("DEFENCE") ? HeroStatsDTO::getDefenceExp : HeroStatsDTO::getExp;
        ranked.sort(java.util.Comparator.comparingInt(value).thenComparingLong(experience).reversed());
        List<HighScoreDescriptor> places = new ArrayList<>();
        for (HeroStatsDTO stats : ranked.subList(0, Math.min(HIGH_SCORE_PLACES, ranked.size()))) {
            HeroDTO hero = heroes.get(stats);
            places.add(new HighScoreDescriptor(type, hero.getName(), value.applyAsInt(stats), experience.applyAsLong(stats), hero.getVocation()));
        }
        return places;
    }

    /** The account goes under its new address (for logging in and look-ups). */
    synchronized void changeEmail(Account account, String email) {
        accounts.remove(account.email.toLowerCase());
        account.email = email;
        accounts.put(email.toLowerCase(), account);
    }

    synchronized Hero hero(int heroId) {
        for (Account account : accounts.values()) {
            for (Hero hero : account.heroes) {
                if (hero.dto.getHeroId() == heroId) {
                    return hero;
                }
            }
        }
        return null;
    }

    synchronized Hero heroNamed(String name) {
        for (Account account : accounts.values()) {
            for (Hero hero : account.heroes) {
                if (hero.dto.getName().equalsIgnoreCase(name)) {
                    return hero;
                }
            }
        }
        return null;
    }

    /** A new level-1 hero on the start map, dressed the way the client's gender step shows it. */
    synchronized Hero createHero(Account account, String name, Vocation vocation, Gender gender) {
        HeroDTO dto = new HeroDTO();
        dto.setHeroId(nextHeroId++);
        dto.setName(name);
        dto.setVocation(vocation);
        dto.setGender(gender);
        dto.setMapId(START_MAP_ID);
        int[] start = map(START_MAP_ID).startTile();
        dto.setGridX(start[0]);
        dto.setGridY(start[1]);
        dto.setDirection(Direction.SOUTH);
        dto.setHealth(maxHealth(vocation, 1));
        dto.setMana(maxMana(vocation, 1));
        dto.setNourishment(1f);
        dto.setCurrency(Shop.START_CURRENCY);

        HeroStatsDTO stats = new HeroStatsDTO();
        stats.setHeroStatsId(dto.getHeroId());
        stats.setMelee((short) 10);
        stats.setDistance((short) 10);
        stats.setMagic((short) 10);
        stats.setDefence((short) 10);
        dto.setHeroStatsDTO(stats);

        HeroAppearanceDTO appearance = new HeroAppearanceDTO();
        appearance.setHeroAppearanceId(dto.getHeroId());
        appearance.setBackSprite(BackAppearance.NONE.sprite);
        appearance.setBodySprite(BodyAppearance.defaultBody(gender, vocation).sprite);
        appearance.setSkinSprite(SkinAppearance.forVocation(vocation).sprite);
        appearance.setHeadSprite(HeadAppearance.defaultHead(gender, vocation).sprite);
        appearance.bodyColour = vocation.defaultOutfitColour;
        appearance.headColour = vocation == Vocation.SHAMAN ? ColourLookup.GREY : (gender == Gender.MALE ? ColourLookup.BROWN : ColourLookup.GOLD);
        dto.setHeroAppearanceDTO(appearance);

        HotkeysDTO hotkeys = new HotkeysDTO();
        hotkeys.setHotkeysId(dto.getHeroId());
        dto.setHotkeysDTO(hotkeys);
        CooldownDTO cooldowns = new CooldownDTO();
        cooldowns.setCooldownId(dto.getHeroId());
        dto.setCooldownDTO(cooldowns);

        Hero hero = new Hero(dto, account);
        account.heroes.add(hero);
        // every hero starts with a sword and a few health potions
        WeaponDefinitionDTO sword = new WeaponDefinitionDTO();
        sword.setItemDefinitionId(1);
        sword.setName("Short Sword");
        sword.setWeight(5f);
        sword.setSellValue(10);
        sword.setAttack(5);
        hero.items.add(newItem(sword, 1));
        PotionDefinitionDTO potion = new PotionDefinitionDTO();
        potion.setItemDefinitionId(2);
        potion.setName("Health Potion");
        potion.setWeight(0.5f);
        potion.setStackable(true);
        potion.setSellValue(5);
        potion.setHealth(50);
        hero.items.add(newItem(potion, 3));
        return hero;
    }

    synchronized ItemDTO newItem(ItemDefinitionDTO definition, int stacks) {
        ItemDTO item = new ItemDTO(definition, stacks, false, false);
        item.setItemId(nextItemId++);
        item.setItemLocation(ItemLocation.INVENTORY.ordinal());
        return item;
    }

    static int stamina(Vocation vocation, int level) {
        return (int) (vocation.startingStamina + vocation.staminaPerLevel * (level - 1));
    }

    static int spirit(Vocation vocation, int level) {
        return vocation.startingSpirit + vocation.spiritPerLevel * (level - 1);
    }

    static int maxHealth(Vocation vocation, int level) {
        return stamina(vocation, level) * 20;
    }

    static int maxMana(Vocation vocation, int level) {
        return spirit(vocation, level) * 20;
    }

    synchronized MapGrid map(int mapId) {
        MapGrid map = maps.get(mapId);
        if (map == null) {
            map = MapGrid.load(mapId);
            maps.put(mapId, map);
            for (MapGrid.NpcSpawn spawn : map.npcSpawns) {
                map.npcs.add(new Npc(nextNpcId++, mapId, spawn));
            }
        }
        return map;
    }

    /**
     * Each monster that may wander and has a hero to see it takes a step in a random direction,
     * within its reach of where it was placed, or turns that way where the tile is taken.
     */
    synchronized void wander() {
        for (MapGrid map : maps.values()) {
            if (!heroesOn(map.id)) {
                continue;
            }
            for (Npc npc : map.npcs) {
                if (npc.type != CreatureType.NPC_MONSTER || npc.wander == 0 || npc.health <= 0 || combat.fighting(npc)) {
                    continue;
                }
                Direction direction = Direction.forId(random.nextInt(4));
                int x = npc.x + (direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0);
                int y = npc.y + (direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0);
                if (map.isWalkable(x, y) && map.warp(x, y) == null && !map.isSafe(x, y)
                        && Math.abs(x - npc.spawnX) <= npc.wander && Math.abs(y - npc.spawnY) <= npc.wander
                        && !taken(map, x, y)) {
                    sendToMap(map.id, new CreatureMovedCommand().build(npc.id, npc.x, npc.y, direction));
                    npc.x = x;
                    npc.y = y;
                    npc.direction = direction;
                } else if (direction != npc.direction) {
                    npc.direction = direction;
                    sendToMap(map.id, new CreatureDirectionChangedCommand().build(npc.id, direction));
                }
            }
        }
    }

    /** Whether a creature or a hero stands on the tile. */
    synchronized boolean taken(MapGrid map, int x, int y) {
        return npcAt(map, x, y) != null || heroesOn(map.id, x, y);
    }

    synchronized Npc npcAt(MapGrid map, int x, int y) {
        for (Npc npc : map.npcs) {
            if (npc.health > 0 && npc.x == x && npc.y == y) {
                return npc;
            }
        }
        return null;
    }

    private boolean heroesOn(int mapId) {
        for (UkSession session : sessions) {
            if (session.isOn(mapId)) {
                return true;
            }
        }
        return false;
    }

    private boolean heroesOn(int mapId, int x, int y) {
        for (UkSession session : sessions) {
            if (session.isOn(mapId) && session.hero().dto.getGridX() == x && session.hero().dto.getGridY() == y) {
                return true;
            }
        }
        return false;
    }

    synchronized Party newParty() {
        Party party = new Party(nextPartyId++);
        parties.put(party.id, party);
        return party;
    }

    /** The session whose hero is in the realm with this id, or null. */
    synchronized UkSession sessionOf(int heroId) {
        for (UkSession session : sessions) {
            if (session.hero() != null && session.hero().dto.getHeroId() == heroId) {
                return session;
            }
        }
        return null;
    }

    /** Sends to every member of the party who is in the realm. */
    synchronized void sendToParty(Party party, Action action) {
        for (int memberId : party.memberIds()) {
            UkSession session = sessionOf(memberId);
            if (session != null) {
                session.sendQuietly(action);
            }
        }
    }

    /** Sends to every hero on the map, with the map loaded on its client. */
    synchronized void sendToMap(int mapId, Action action) {
        for (UkSession session : sessions) {
            if (session.isOn(mapId)) {
                session.sendQuietly(action);
            }
        }
    }

    /** The realm's time of day in milliseconds (0 is midnight). */
    synchronized long realmTime() {
        long now = TimeUnit.NANOSECONDS.toMillis(LocalTime.now().toNanoOfDay());
        return Math.floorMod(now + realmClockOffset, TimeUnit.DAYS.toMillis(1));
    }

    /** Tells every hero in the realm what time it is there. */
    synchronized void announceRealmTime() {
        for (UkSession session : sessions) {
            if (session.hero() != null) {
                session.sendQuietly(new CurrentTimeCommand().build(realmTime()));
            }
        }
    }

    synchronized void mail(String email, String text) {
        outbox.put(email.toLowerCase(), text);
        System.out.println("[mail to " + email + "] " + text);
    }

    // ---- what a moderator or a mailbox would do: the console commands, and tests ------------

    /** Bans the account for the given time, or forever when millis is 0. */
    public synchronized void ban(String email, long millis, Rule rule) {
        Account account = account(email);
        account.bannedUntil = millis == 0 ? 0 : System.currentTimeMillis() + millis;
        account.banRule = rule;
    }

    /** Name-locks a hero: its owner has to rename it before it may enter the realm again. */
    public synchronized void lockName(String heroName) {
        heroNamed(heroName).dto.setNameLocked(true);
    }

    /** Puts a hero that is not in the realm on a tile of a map; it enters the realm there. */
    public synchronized void place(String heroName, int mapId, int x, int y) {
        Hero placed = heroNamed(heroName);
        for (UkSession session : sessions) {
            if (session.hero() == placed) {
                throw new IllegalStateException(heroName + " is in the realm");
            }
        }
        map(mapId);
        placed.dto.setMapId(mapId);
        placed.dto.setGridX(x);
        placed.dto.setGridY(y);
    }

    /** Gives a hero a rank (moderators punish and see the moderation log); it applies the next time it enters the realm. */
    public synchronized void setAdmin(String heroName, AdminType adminType) {
        heroNamed(heroName).dto.setAdmin(adminType);
    }

    /** Sets the realm's clock to this time of day, and tells the heroes in the realm. */
    public synchronized void setRealmTime(int hours, int minutes) {
        long now = TimeUnit.NANOSECONDS.toMillis(LocalTime.now().toNanoOfDay());
        realmClockOffset = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) - now;
        announceRealmTime();
    }

    /**
     * Warns every hero in the realm that the server is shutting down, and after the delay closes
     * every connection and stops listening; then runs afterwards.
     */
    public synchronized void shutdown(long delayMillis, Runnable afterwards) {
        for (UkSession session : sessions) {
            if (session.hero() != null) {
                session.sendQuietly(new ServerShutdownCommand());
            }
        }
        Thread shutdown = new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
                close();
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }
            afterwards.run();
        }, "uk-standin-shutdown");
        shutdown.setDaemon(true);
        shutdown.start();
    }

    /** How long accounts wait between email verification codes (tests that send several set it). */
    public synchronized void setVerificationCodeInterval(long millis) {
        verificationCodeInterval = millis;
    }

    /** How many clients are connected. */
    public int connections() {
        return sessions.size();
    }

    /** The last mail sent to this address, e.g. a recovery code. */
    public synchronized String lastMail(String email) {
        return outbox.get(email.toLowerCase());
    }

    /** The Play Store confirms this order (only a test says so); its client may then redeem it. */
    public synchronized void confirmPlayStoreOrder(String orderId, String sku) {
        dealings.store.confirm(orderId, sku);
    }
}
