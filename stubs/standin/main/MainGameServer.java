// Stand-in for the main client's game server, which is not rebuilt here: it lets the client's code run on this machine.
package standin.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.ecs.MetaConfig;
import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.item.type.Direction;
import app.item.type.NpcService;
import app.item.type.Gender;
import app.item.type.IconType;
import app.item.type.RuleViolation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

/**
 * Listens on loopback for the main client (app.ClientGame) and keeps accounts, heroes and each
 * hero's state in memory. Every connection gets a {@link MainSession}, which reads the client's
 * requests with the client's own app.network.Action classes and answers them. All state is guarded
 * by this object's lock.
 */
public class MainGameServer implements Runnable {

    /** The version the client in this tree sends in its handshake. */
    public static final String VERSION = "0.8.57";

    /** Hero slots every account has; the account level adds more. */
    static final int FREE_HERO_SLOTS = 3;
    static final int NAME_MIN = 3;
    static final int NAME_MAX = 12;
    /** How long an email change waits before it takes effect. */
    static final long EMAIL_CHANGE_DELAY = TimeUnit.DAYS.toMillis(7);
    /** Heroes a friends list holds. */
    static final int FRIENDS_MAX = 50;
    /** Heroes a party holds. */
    static final int PARTY_SIZE = 5;
    static final String[] ILLEGAL_PHRASES = {"admin", "moderator", "gamemaster", "staff", "support", "server"};
    /** A second recovery mail within this time is refused. */
    static final long RECOVERY_MAIL_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    final String version;
    private final ServerSocket serverSocket;

    /** Accounts by lower-case email address. */
    final Map<String, Account> accounts = new HashMap<>();
    final Map<Integer, RealmMap> maps = new HashMap<>();
    /** The creatures (not heroes) standing on each map. */
    final Map<Integer, List<Creature>> creatures = new HashMap<>();
    /** The portals of each map. */
    final Map<Integer, List<Portal>> portals = new HashMap<>();
    final List<MainSession> sessions = new CopyOnWriteArrayList<>();
    /** The ferrymen, priests, signs and level gates of the maps; the ferries; the temples. */
    public final StaticEntities statics = new StaticEntities(this);
    public final Ferry ferry = new Ferry(this);
    public final Temple temple = new Temple(this);
    final Moderation moderation = new Moderation(this);
    final Store store = new Store();
    final Mails mails = new Mails(this);
    /** Targets, attacks, spells, vitals, experience, death and respawn. */
    final Combat combat = new Combat(this);
    /** The last mail "sent" to each address (recovery codes); also printed. */
    final Map<String, String> outbox = new HashMap<>();
    /** Accounts one device may create within a day. */
    public volatile int accountsPerDevice = 5;
    /** Moves refused so far (the client was sent back). */
    private int rejectedMoves;

    private int nextAccountId = 1;
    private int nextHeroId = 1;
    private int nextCreatureId = -1;

    public static void main(String[] args) throws Exception {
        // the port the client reads from meta.json ("p"), read the way the client reads it
        Gdx.files = new Lwjgl3Files();
        int port = Integer.getInteger("port", new MetaConfig().getInt("p"));
        String version = System.getProperty("version", VERSION);
        MainGameServer server = new MainGameServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), version);
        System.out.println("main game server stand-in on " + server.serverSocket.getLocalSocketAddress() + ", version " + version
                + ", maps " + RealmMap.listedMapIds());
        System.out.println("Moderator commands: ban <email> <hours, 0 for ever> [rule code] | namelock <hero name>"
                + " | walk <creature name> <north|east|south|west> | smite <hero name> <damage> | place <hero name> <map id> <x> <y> | kick <hero name>"
                + " | remove <map id> <x> <y> (a sign or level gate) | shutdown | follow <token> (a mailed link)"
                + " | admin <hero name> <player|community_helper|community_moderator|game_master|developer>");
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            String[] words = line.trim().split("\\s+");
            try {
                if (words[0].equals("ban")) {
                    server.ban(words[1], TimeUnit.HOURS.toMillis(Long.parseLong(words[2])),
                            words.length > 3 ? RuleViolation.fromCode(Integer.parseInt(words[3])) : RuleViolation.CHEATING);
                } else if (words[0].equals("namelock")) {
                    server.lockName(line.trim().substring("namelock".length()).trim());
                } else if (words[0].equals("shutdown")) {
                    server.shutdownNotice();
                } else if (words[0].equals("kick")) {
                    server.kick(line.trim().substring("kick".length()).trim());
                } else if (words[0].equals("place")) {
                    server.place(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                } else if (words[0].equals("remove")) {
                    if (!server.statics.remove(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))) {
                        throw new IllegalArgumentException();
                    }
                } else if (words[0].equals("admin")) {
                    server.admin(words[1], AdminPrivileges.valueOf(words[2].toUpperCase(Locale.ENGLISH)));
                } else if (words[0].equals("smite")) {
                    server.smite(words[1], Integer.parseInt(words[2]));
                } else if (words[0].equals("walk")) {
                    server.walkCreature(words[1], Direction.valueOf(words[2].toUpperCase(Locale.ENGLISH)));
                } else if (Items.console(server, words) || Loot.console(server, words) || Mails.console(server, words)) {
                    // an item line, a creature killed, or a mailed link followed
                } else {
                    throw new IllegalArgumentException();
                }
                System.out.println("ok");
            } catch (Exception e) {
                System.out.println("Unknown account, hero, creature or command: " + line);
            }
        }
        // stdin closed (started in the background): keep serving
        Thread.currentThread().join();
    }

    public MainGameServer(InetSocketAddress address, String version) throws IOException {
        this.version = version;
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(address);
    }

    /** Runs the accept loop on a daemon thread and returns; every realm hour the heroes in the realm are told the time. */
    public MainGameServer start() {
        Thread thread = new Thread(this, "main-standin-accept");
        thread.setDaemon(true);
        thread.start();
        Thread clock = new Thread(() -> {
            try {
                while (!serverSocket.isClosed()) {
                    Thread.sleep(MainSession.REALM_HOUR - MainSession.realmTime() / 24 % MainSession.REALM_HOUR);
                    announceRealmTime();
                }
            } catch (InterruptedException e) {
                // stopped
            }
        }, "main-standin-clock");
        clock.setDaemon(true);
        clock.start();
        combat.start();
        return this;
    }

    /** Every client with a hero in the realm is sent the realm time. */
    public void announceRealmTime() {
        for (MainSession session : sessions) {
            session.sendRealmTime();
        }
    }

    /** Every client with a hero in the realm is warned that the server shuts down. */
    public void shutdownNotice() {
        for (MainSession session : sessions) {
            session.sendShutdownNotice();
        }
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                MainSession session = new MainSession(this, socket);
                sessions.add(session);
                Thread thread = new Thread(session, "main-standin-session");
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
        for (MainSession session : sessions) {
            session.close();
        }
    }

    // ---- state -------------------------------------------------------------------------------

    static class Account {
        final int id;
        final String email;
        /** As the client sends it (its MD5 hex). */
        String password;
        final String deviceId;
        final long createdAt = System.currentTimeMillis();
        long lastLogin;
        /** Extra hero slots bought; 0 gives FREE_HERO_SLOTS. */
        int level;
        /** -1: not banned; 0: banned forever; else banned until this time. */
        long bannedUntil = -1;
        RuleViolation banRule;
        long recoveryMailSentAt;
        /** Set when the owner follows the link of the verification mail (Mails). */
        boolean emailVerified;
        long verificationMailSentAt;
        /** An address the account is moving to ("" for none), and when the move takes effect (-1 until confirmed). */
        String newEmail = "";
        long emailChangeAt;
        long emailChangeMailSentAt;
        final List<Hero> heroes = new ArrayList<>();
        /** The devices logged in from, by device id, in the order first seen. */
        final Map<String, Device> devices = new java.util.LinkedHashMap<>();

        Account(int id, String email, String password, String deviceId) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.deviceId = deviceId;
        }

        boolean banned() {
            return bannedUntil == 0 || bannedUntil > System.currentTimeMillis();
        }
    }

    /** A device an account was logged in from. */
    static class Device {
        String name;
        app.item.type.ClientPlatform type;
        String address;
        long lastLogin;
        long logins;
    }

    /** A hero and where it stands. */
    static class Hero {
        final int id;
        final Account account;
        String name;
        final CharacterClass characterClass;
        final Gender gender;
        int level = 1;
        long experience;
        int health;
        int mana;
        /** Name-locked by a moderator: the owner has to rename it before it may enter the realm. */
        boolean nameLocked;
        AdminPrivileges privileges = AdminPrivileges.PLAYER;
        int mapId;
        int x;
        int y;
        Direction facing = Direction.SOUTH;
        /** The heroes on the hero's friends list, in the order they were added. */
        final List<Hero> friends = new ArrayList<>();
        /** The party the hero is in, or null. */
        Party party;
        /** The icon shown over the hero (what it is busy with), NONE for none. */
        IconType emote = IconType.NONE;
        /**
         * The look as the client's appearance component (app.grid.TextLabel) carries it: the sprite
         * sheet ids key, width, height, padding (body, head, back, skin) and the colours text,
         * backgroundColor (body), borderColor (head), textColor.
         */
        final int[] sprites;
        final String[] colours = {"#ffffff", "#ffffff", "#ffffff", "#ffffff"};
        /** What the hero carries and wears, its money and hotkeys. */
        final Items.Bag bag = new Items.Bag();

        Hero(int id, Account account, String name, CharacterClass characterClass, Gender gender) {
            this.id = id;
            this.account = account;
            this.name = name;
            this.characterClass = characterClass;
            this.gender = gender;
            this.sprites = new int[]{gender == Gender.FEMALE ? 2 : 1, 3, -1, 0};
            this.health = maxHealth();
            this.mana = maxMana();
        }

        int maxHealth() {
            return (int) (100 * characterClass.hpMultiplier) + 10 * (level - 1);
        }

        int maxMana() {
            return (int) (20 * characterClass.manaMultiplier) + 5 * (level - 1);
        }
    }

    /** A party: its members, the first its leader, and the heroes invited to it with who invited them. */
    static class Party {
        final int id;
        final List<Hero> members = new ArrayList<>();
        final Map<Hero, Hero> invited = new java.util.LinkedHashMap<>();

        Party(int id) {
            this.id = id;
        }
    }

    private int nextPartyId = 1;

    synchronized Party newParty(Hero leader) {
        Party party = new Party(nextPartyId++);
        party.members.add(leader);
        leader.party = party;
        return party;
    }

    /** The session whose hero is in the realm as this hero, or null. */
    MainSession sessionOf(Hero hero) {
        for (MainSession session : sessions) {
            if (session.heroInRealm() == hero) {
                return session;
            }
        }
        return null;
    }

    /** A portal of a map: a step onto it warps the hero to its destination, a tile of another map. */
    static class Portal {
        final int x;
        final int y;
        final int destinationMap;
        final int destinationX;
        final int destinationY;

        Portal(int x, int y, int destinationMap, int destinationX, int destinationY) {
            this.x = x;
            this.y = y;
            this.destinationMap = destinationMap;
            this.destinationX = destinationX;
            this.destinationY = destinationY;
        }
    }

    /** A creature of the map that is no hero: it stands on its tile and blocks it. */
    static class Creature {
        final int id;
        final String name;
        int x;
        int y;
        /** What a friendly NPC offers (Traders); null for a monster. */
        NpcService service;

        Creature(int id, String name, int x, int y) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
        }
    }

    synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ENGLISH));
    }

    synchronized Account createAccount(String email, String password, String deviceId) {
        Account account = new Account(nextAccountId++, email.trim(), password, deviceId);
        accounts.put(account.email.toLowerCase(Locale.ENGLISH), account);
        return account;
    }

    /** How many accounts this device made within the last day. */
    synchronized int accountsMadeRecently(String deviceId) {
        long since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        int count = 0;
        for (Account account : accounts.values()) {
            if (account.deviceId.equals(deviceId) && account.createdAt > since) {
                count++;
            }
        }
        return count;
    }

    synchronized Hero heroById(int id) {
        for (Account account : accounts.values()) {
            for (Hero hero : account.heroes) {
                if (hero.id == id) {
                    return hero;
                }
            }
        }
        return null;
    }

    synchronized Hero heroNamed(String name) {
        for (Account account : accounts.values()) {
            for (Hero hero : account.heroes) {
                if (hero.name.equalsIgnoreCase(name.trim())) {
                    return hero;
                }
            }
        }
        return null;
    }

    /**
     * Why a name may not be given, as the client's rename codes say it ("TOO_SHORT", "TOO_LONG",
     * "ILLEGAL_PHRASE_IN_NAME", "NAME_ALREADY_IN_USE"), or null when it may. The hero being renamed
     * may keep its own name.
     */
    synchronized String nameProblem(String name, Hero renamed) {
        String trimmed = name.trim();
        if (trimmed.length() < NAME_MIN) {
            return "TOO_SHORT";
        }
        if (trimmed.length() > NAME_MAX) {
            return "TOO_LONG";
        }
        // letters, single spaces between words
        if (!trimmed.matches("[A-Za-z]+( [A-Za-z]+)*")) {
            return "ILLEGAL_PHRASE_IN_NAME";
        }
        String lower = trimmed.toLowerCase(Locale.ENGLISH);
        for (String phrase : ILLEGAL_PHRASES) {
            if (lower.contains(phrase)) {
                return "ILLEGAL_PHRASE_IN_NAME";
            }
        }
        Hero owner = heroNamed(trimmed);
        if (owner != null && owner != renamed) {
            return "NAME_ALREADY_IN_USE";
        }
        return null;
    }

    /** A new level-1 hero on the first map world/meta.json lists, on its start tile. */
    synchronized Hero createHero(Account account, String name, CharacterClass characterClass, Gender gender) throws IOException {
        Hero hero = new Hero(nextHeroId++, account, name.trim(), characterClass, gender);
        RealmMap map = map(RealmMap.listedMapIds().get(0));
        int[] start = map.startTile();
        hero.mapId = map.id;
        hero.x = start[0];
        hero.y = start[1];
        Items.startingItems(hero.bag);
        account.heroes.add(hero);
        return hero;
    }

    synchronized RealmMap map(int mapId) throws IOException {
        RealmMap map = maps.get(mapId);
        if (map == null) {
            map = RealmMap.load(mapId);
            maps.put(mapId, map);
            creatures.put(mapId, new ArrayList<>(populate(map)));
            portals.put(mapId, portals(map));
        }
        return map;
    }

    /** One creature stands beside the start tile, east of it where that tile is free. */
    private List<Creature> populate(RealmMap map) throws IOException {
        List<Creature> list = new ArrayList<>();
        int[] start = map.startTile();
        int[][] beside = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] step : beside) {
            int x = start[0] + step[0];
            int y = start[1] + step[1];
            if (!map.blocked(x, y)) {
                list.add(new Creature(nextCreatureId--, "Guard", x, y));
                break;
            }
        }
        if (map.id == RealmMap.listedMapIds().get(0)) {
            Traders.standBesideStart(map, list, () -> nextCreatureId--);
        }
        return list;
    }

    /**
     * One portal a map: on the free tile nearest the south-west corner, leading to the free tile
     * nearest the north-east corner of the next map world/meta.json lists.
     */
    private List<Portal> portals(RealmMap map) throws IOException {
        List<Portal> list = new ArrayList<>();
        List<Integer> ids = RealmMap.listedMapIds();
        int nextId = ids.get((ids.indexOf(map.id) + 1) % ids.size());
        RealmMap next = nextId == map.id ? map : maps.containsKey(nextId) ? maps.get(nextId) : RealmMap.load(nextId);
        int[] from = map.freeTileNear(0, 0);
        int[] to = next.freeTileNear(next.width - 1, next.height - 1);
        if (from != null && to != null) {
            list.add(new Portal(from[0], from[1], nextId, to[0], to[1]));
        }
        return list;
    }

    synchronized List<Portal> portalsOn(int mapId) {
        return new ArrayList<>(portals.getOrDefault(mapId, new ArrayList<>()));
    }

    synchronized Portal portalAt(int mapId, int x, int y) {
        for (Portal portal : portals.getOrDefault(mapId, new ArrayList<>())) {
            if (portal.x == x && portal.y == y) {
                return portal;
            }
        }
        return null;
    }

    synchronized List<Creature> creaturesOn(int mapId) {
        return new ArrayList<>(creatures.getOrDefault(mapId, new ArrayList<>()));
    }

    /** Whether a hero in the realm or a creature stands on this tile. */
    synchronized boolean occupied(int mapId, int x, int y, MainSession except) {
        if (statics.npcAt(mapId, x, y)) {
            return true;
        }
        for (Creature creature : creatures.getOrDefault(mapId, new ArrayList<>())) {
            if (creature.x == x && creature.y == y) {
                return true;
            }
        }
        for (MainSession session : sessions) {
            Hero hero = session.heroInRealm();
            if (session != except && hero != null && hero.mapId == mapId && hero.x == x && hero.y == y) {
                return true;
            }
        }
        return false;
    }

    /** Sessions whose hero is in the realm on this map, other than the given one. */
    List<MainSession> othersOnMap(int mapId, MainSession except) {
        List<MainSession> list = new ArrayList<>();
        for (MainSession session : sessions) {
            Hero hero = session.heroInRealm();
            if (session != except && hero != null && hero.mapId == mapId) {
                list.add(session);
            }
        }
        return list;
    }

    /** Whether another connection is logged in to this account. */
    boolean online(Account account, MainSession except) {
        for (MainSession session : sessions) {
            if (session != except && session.account() == account) {
                return true;
            }
        }
        return false;
    }

    synchronized void mail(String email, String text) {
        outbox.put(email.toLowerCase(Locale.ENGLISH), text);
        System.out.println("[mail to " + email + "] " + text);
    }

    void closed(MainSession session) {
        sessions.remove(session);
    }

    // ---- what a moderator or a mailbox would do: the console commands, and tests ------------

    /** An account made elsewhere (the website): the password as the client sends it. */
    public synchronized void register(String email, String passwordHash) {
        createAccount(email, passwordHash, "website");
    }

    /** The address this account is moving to, "" for none. */
    public synchronized String newEmail(String email) {
        return account(email).newEmail;
    }

    /** Bans the account for the given time, or forever when millis is 0. */
    public synchronized void ban(String email, long millis, RuleViolation rule) {
        Account account = account(email);
        account.bannedUntil = millis == 0 ? 0 : System.currentTimeMillis() + millis;
        account.banRule = rule;
    }

    /** Gives a hero a staff rank (or takes it back), from its next entry into the realm. */
    public synchronized void admin(String heroName, AdminPrivileges rank) {
        heroNamed(heroName).privileges = rank;
    }

    /** A Play Store purchase of this product for the account, as a test's own call makes one; its token. */
    public String purchase(String email, String productId) {
        return store.add(account(email), productId);
    }

    /** Name-locks a hero: its owner has to rename it before it may enter the realm again. */
    public synchronized void lockName(String heroName) {
        heroNamed(heroName).nameLocked = true;
    }

    /** Drops the connection of the client whose hero is in the realm. */
    public void kick(String heroName) {
        Hero hero = heroNamed(heroName);
        for (MainSession session : sessions) {
            if (session.heroInRealm() == hero) {
                session.close();
                return;
            }
        }
        throw new IllegalArgumentException(heroName + " is not in the realm");
    }

    /** Whether the named hero is in the realm. */
    public boolean inRealm(String heroName) {
        Hero hero = heroNamed(heroName);
        for (MainSession session : sessions) {
            if (session.heroInRealm() == hero) {
                return true;
            }
        }
        return false;
    }

    /** Puts a hero that is not in the realm on a tile, where it stands when it next enters. */
    public synchronized void place(String heroName, int mapId, int x, int y) throws IOException {
        Hero hero = heroNamed(heroName);
        for (MainSession session : sessions) {
            if (session.heroInRealm() == hero) {
                throw new IllegalArgumentException(heroName + " is in the realm");
            }
        }
        if (map(mapId).blocked(x, y)) {
            throw new IllegalArgumentException("Blocked tile");
        }
        hero.mapId = mapId;
        hero.x = x;
        hero.y = y;
    }

    synchronized void moveRejected(Hero hero) {
        rejectedMoves++;
        System.out.println("[stand-in] move of " + hero.name + " refused, back to " + hero.x + "," + hero.y);
    }

    /** How many moves were refused so far. */
    public synchronized int rejectedMoves() {
        return rejectedMoves;
    }

    /**
     * A creature takes a step, as a game master walks it, and the clients on its map see it move;
     * a step onto a blocked or taken tile is not taken.
     */
    public synchronized void walkCreature(String name, Direction direction) throws IOException {
        for (Map.Entry<Integer, List<Creature>> entry : creatures.entrySet()) {
            for (Creature creature : entry.getValue()) {
                if (creature.name.equalsIgnoreCase(name)) {
                    int x = creature.x + (direction == Direction.EAST ? 1 : direction == Direction.WEST ? -1 : 0);
                    int y = creature.y + (direction == Direction.NORTH ? 1 : direction == Direction.SOUTH ? -1 : 0);
                    if (maps.get(entry.getKey()).blocked(x, y) || occupied(entry.getKey(), x, y, null)) {
                        return;
                    }
                    for (MainSession session : othersOnMap(entry.getKey(), null)) {
                        session.creatureMoved(creature, direction);
                    }
                    creature.x = x;
                    creature.y = y;
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No creature " + name);
    }

    /** How many clients are connected. */
    public int connections() {
        return sessions.size();
    }

    /** The last mail sent to this address, e.g. a recovery code. */
    public synchronized String lastMail(String email) {
        return outbox.get(email.toLowerCase(Locale.ENGLISH));
    }

    /** The names of this account's heroes, in the order they were made. */
    public synchronized List<String> heroNames(String email) {
        List<String> names = new ArrayList<>();
        for (Hero hero : account(email).heroes) {
            names.add(hero.name);
        }
        return names;
    }

    /** The maps world/meta.json lists. */
    public List<Integer> mapIds() throws IOException {
        return RealmMap.listedMapIds();
    }

    /** Where the named hero stands: map id, x, y. */
    public synchronized int[] position(String heroName) {
        Hero hero = heroNamed(heroName);
        return new int[]{hero.mapId, hero.x, hero.y};
    }

    /** The names on the named hero's friends list. */
    public synchronized List<String> friendNames(String heroName) {
        List<String> names = new ArrayList<>();
        for (Hero friend : heroNamed(heroName).friends) {
            names.add(friend.name);
        }
        return names;
    }

    /** The named hero's id. */
    public synchronized int heroId(String heroName) {
        return heroNamed(heroName).id;
    }

    /** Where the named hero faces. */
    public synchronized Direction facing(String heroName) {
        return heroNamed(heroName).facing;
    }

    /** The named hero's body and head colours. */
    public synchronized String[] colours(String heroName) {
        Hero hero = heroNamed(heroName);
        return new String[]{hero.colours[1], hero.colours[2]};
    }

    /** The portals of this map, as {x, y, destination map, destination x, destination y}. */
    public synchronized List<int[]> portalTiles(int mapId) throws IOException {
        map(mapId);
        List<int[]> tiles = new ArrayList<>();
        for (Portal portal : portals.get(mapId)) {
            tiles.add(new int[]{portal.x, portal.y, portal.destinationMap, portal.destinationX, portal.destinationY});
        }
        return tiles;
    }

    /** The tiles of the creatures standing on this map, as {x, y}. */
    public synchronized List<int[]> creatureTiles(int mapId) {
        List<int[]> tiles = new ArrayList<>();
        for (Creature creature : creatures.getOrDefault(mapId, new ArrayList<>())) {
            tiles.add(new int[]{creature.x, creature.y});
        }
        return tiles;
    }

    /** The environment hurts the named hero in the realm by this much, as a trap or fire does. */
    public void smite(String heroName, int damage) throws IOException {
        try {
            combat.smite(heroName, damage);
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The named hero's health, most health, mana, level and experience. */
    public synchronized long[] vitals(String heroName) {
        Hero hero = heroNamed(heroName);
        return new long[]{hero.health, hero.maxHealth(), hero.mana, hero.level, hero.experience};
    }
}
