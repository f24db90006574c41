// Stand-in for the welnolia client's game server, which is not rebuilt here: it speaks the client's NetworkEvent protocol on loopback and keeps accounts, heroes and hero state in memory.
package standin.welnolia;

import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.player.ViolationDTO;
import com.welnolia.mirage.client.dto.player.hero.CooldownDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroAppearanceDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroStatsDTO;
import com.welnolia.mirage.client.dto.player.hero.HotkeysDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.impl.menu.CreateHeroCallback.CreateHeroType;
import com.welnolia.mirage.client.screen.menu.table.newhero.NewHeroData;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.ChatNotificationType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.InteractionType;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Listens on 127.0.0.1 port 1337 (main; the system property standin.port changes the port, and
 * tests may bind another loopback address) and runs one
 * {@link WelnoliaSession} per connection. The state lives here and is guarded by this object:
 * accounts by email, their heroes (kept as the client's own HeroDTO), who is in the realm, and
 * each hero's map, tile and facing. Recovery codes and new passwords go to an in-memory outbox
 * that is also printed, as no mail is sent.
 *
 * Start: java -cp &lt;classes, resources and libraries&gt; standin.welnolia.WelnoliaServer
 * Options: -Dstandin.port=1337, -Dstandin.version=0.3.161 (the server's version; a client older
 * than it is refused and shows the update message). Operator lines on standard input:
 * "ban EMAIL HOURS|forever [RULE-ID]", "unban EMAIL", "lockname HERO" (the name must be changed
 * before the hero may enter again), "mail EMAIL", "kick EMAIL" (drops the connection),
 * "admin HERO 0-3" (normal, moderator, game master, developer; takes effect on entering the
 * realm), "give HERO ITEM-DEFINITION-ID STACKS" (the item is received), "notice TEXT" (a notice in everyone's chat), "shutdown" (warns everyone in the realm), "time HH:MM" (sets the realm clock and tells everyone).
 */
public class WelnoliaServer {

	public static final String VERSION = "0.3.161";
	/** The map new heroes start on; the menu draws it too. */
	public static final int START_MAP = 4;
	public static final int MAX_HEROES = 3;
	/** Each skill of a new hero (a placeholder). */
	public static final int STARTING_SKILL = 10;
	public static final int MIN_NAME = 3;
	public static final int MAX_NAME = 12;
	public static final int MAX_RECOVERY_ATTEMPTS = 3;
	public static final int MIN_PASSWORD = 3;
	public static final int MAX_PASSWORD = 32;
	/** Words no hero name may hold. */
	public static final String[] RESERVED_WORDS = { "admin", "moderator", "gamemaster", "staff" };

	/** A friendly NPC standing on a map, offering one interaction. */
	public static class Npc {
		final int id;
		final String name;
		final int mapId, x, y;
		final InteractionType interaction;

		Npc(int id, String name, int mapId, int x, int y, InteractionType interaction) {
			this.id = id;
			this.name = name;
			this.mapId = mapId;
			this.x = x;
			this.y = y;
			this.interaction = interaction;
		}
	}

	/** The NPCs (ids far above any hero's), placeholders beside where new heroes start. */
	final List<Npc> npcs = List.of(
			new Npc(1_000_001, "Banker", START_MAP, 12, 49, InteractionType.BANK),
			new Npc(1_000_002, "Trader", START_MAP, 13, 49, InteractionType.SHOP),
			new Npc(1_000_003, "Enchanter", START_MAP, 14, 49, InteractionType.ENCHANTER));

	/** Server-side record of an account. */
	public static class Account {
		int id;
		String email;
		String password;
		List<HeroDTO> heroes = new ArrayList<>();
		/** 0: not banned; Long.MAX_VALUE: banned forever; else the time the ban ends. */
		long bannedUntil;
		RuleViolationType banRule = RuleViolationType.VERBAL_ABUSE;
		String recoveryCode;
		int recoveryAttempts;
		/** Whether the email has been verified with a mailed code. */
		boolean verified;
		/** An email address the account is changing to, not yet verified, or "". */
		String pendingEmail = "";
		String verificationCode;
		WelnoliaSession session;
	}

	private final ServerSocket serverSocket;
	private final String version;
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<Integer, RealmMap> maps = new HashMap<>();
	final List<WelnoliaSession> sessions = new CopyOnWriteArrayList<>();
	private final Map<String, String> outbox = new HashMap<>();
	/** Item definitions and what each hero carries. */
	final Items items = new Items();
	/** Creatures, fights and loot. */
	final Combat combat = new Combat(this);
	/** Every punishment a moderator gave, oldest first, and whom each was given to (hero id). */
	final List<ViolationDTO> violations = new ArrayList<>();
	final Map<Integer, Integer> violationHero = new HashMap<>();
	/** Muted heroes (hero id) and when their mute ends. */
	final Map<Integer, Long> mutedUntil = new HashMap<>();
	/** Each hero's friends, by hero id. */
	private final Map<Integer, Set<Integer>> friends = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** When the realm clock last read noon. */
	private long startTime = System.currentTimeMillis();
	private int nextAccountId = 1;
	private int nextHeroId = 1;

	public WelnoliaServer(InetSocketAddress address, String version) throws IOException {
		this.serverSocket = new ServerSocket();
		this.serverSocket.setReuseAddress(true);
		this.serverSocket.bind(address);
		this.version = version;
	}

	public static void main(String[] args) throws Exception {
		WelnoliaServer server = new WelnoliaServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("standin.port", 1337)), System.getProperty("standin.version", VERSION));
		server.start();
		System.out.println("welnolia game server stand-in, version " + server.version + ", listening on 127.0.0.1:" + server.getPort());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			System.out.println(server.command(line.trim().split("\\s+")));
		}
		// Without standard input (e.g. started in the background) the server keeps running.
		Thread.currentThread().join();
	}

	/**
	 * @return the address it listens on
	 */
	public String getAddress() {
		return serverSocket.getInetAddress().getHostAddress();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void start() {
		Thread acceptor = new Thread(() -> {
			while (!serverSocket.isClosed()) {
				try {
					Socket socket = serverSocket.accept();
					WelnoliaSession session = new WelnoliaSession(this, socket);
					sessions.add(session);
					session.start();
				} catch (IOException e) {
					// Closed
				}
			}
		}, "welnolia-standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		combat.start();
	}

	public void close() throws IOException {
		serverSocket.close();
		combat.stop();
		for (WelnoliaSession session : sessions) {
			session.close();
		}
	}

	/*-----------------------------------------------
	 * Operator commands
	 *-----------------------------------------------*/
	String command(String[] words) {
		switch (words[0].toLowerCase(Locale.ROOT)) {
			case "ban":
				if (words.length < 3) break;
				long millis = words[2].equalsIgnoreCase("forever") ? -1 : TimeUnit.HOURS.toMillis(Long.parseLong(words[2]));
				RuleViolationType rule = words.length > 3 ? RuleViolationType.forId(Integer.parseInt(words[3])) : RuleViolationType.VERBAL_ABUSE;
				return ban(words[1], millis, rule) ? "banned " + words[1] : "no account " + words[1];
			case "unban":
				if (words.length < 2) break;
				return ban(words[1], 0, RuleViolationType.VERBAL_ABUSE) ? "unbanned " + words[1] : "no account " + words[1];
			case "lockname":
				if (words.length < 2) break;
				return lockName(words[1]) ? "name locked: " + words[1] : "no hero " + words[1];
			case "mail":
				if (words.length < 2) break;
				return String.valueOf(mailTo(words[1]));
			case "kick":
				if (words.length < 2) break;
				return kick(words[1]) ? "kicked " + words[1] : "not online: " + words[1];
			case "give":
				if (words.length < 4) break;
				return give(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3])) ? "given" : "no hero " + words[1] + " or item " + words[2];
			case "vitals":
				if (words.length < 4) break;
				return vitals(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3])) ? "vitals set" : "not in the realm: " + words[1];
			case "admin":
				if (words.length < 3) break;
				return admin(words[1], AdminType.forId(Integer.parseInt(words[2]))) ? words[1] + " is " + AdminType.forId(Integer.parseInt(words[2])).name() : "no hero " + words[1];
			case "notice":
				if (words.length < 2) break;
				return "told " + notice(String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
			case "shutdown":
				return "warned " + shutdownWarning();
			case "time":
				if (words.length < 2 || !words[1].matches("\\d{1,2}:\\d{2}")) break;
				String[] time = words[1].split(":");
				setRealmTime(TimeUnit.HOURS.toMillis(Integer.parseInt(time[0])) + TimeUnit.MINUTES.toMillis(Integer.parseInt(time[1])));
				return "realm time " + words[1];
		}
		return "commands: ban EMAIL HOURS|forever [RULE-ID] | unban EMAIL | lockname HERO | mail EMAIL | kick EMAIL | admin HERO 0-3 | give HERO ITEM-ID STACKS | vitals HERO HEALTH MANA | notice TEXT | shutdown | time HH:MM";
	}

	/**
	 * Bans an account for millis (-1: forever, 0: lifts the ban) under the given rule.
	 *
	 * @return false if there is no such account
	 */
	public synchronized boolean ban(String email, long millis, RuleViolationType rule) {
		Account account = accounts.get(key(email));
		if (account == null) return false;
		account.bannedUntil = millis < 0 ? Long.MAX_VALUE : millis == 0 ? 0 : System.currentTimeMillis() + millis;
		account.banRule = rule;
		return true;
	}

	/**
	 * Rejects a hero's current name (as a moderator does under rule 4): the hero must be renamed
	 * before it may enter the realm.
	 */
	public synchronized boolean lockName(String heroName) {
		HeroDTO hero = heroNamed(heroName);
		if (hero == null) return false;
		hero.setNameLocked(true);
		return true;
	}

	/**
	 * Drops the connection of the account, as when the link is lost.
	 *
	 * @return false if the account is not online
	 */
	public synchronized boolean kick(String email) {
		Account account = accounts.get(key(email));
		if (account == null || account.session == null) return false;
		account.session.close();
		return true;
	}

	/**
	 * Gives a hero an item, joining his stack of it if it stacks; if he is in the realm, he
	 * receives it at once.
	 *
	 * @return false if there is no such hero or item definition
	 */
	public synchronized boolean give(String heroName, int definitionId, int stacks) {
		HeroDTO hero = heroNamed(heroName);
		if (hero == null || items.definition(definitionId) == null) return false;
		ItemDTO item = items.add(hero, definitionId, stacks);
		for (WelnoliaSession session : sessions) {
			if (session.hero == hero) {
				float capacity = items.capacity(hero);
				session.push(NetworkEvent.EVENT_ITEM_RECEIVED, o -> {
					o.writeFloat(capacity);
					o.writeFloat(Items.maxCapacity(hero));
					item.write(o);
				});
			}
		}
		return true;
	}

	/** The console's `vitals` line: sets a hero's health and mana (see Vitals). */
	public boolean vitals(String heroName, int health, int mana) {
		return Vitals.set(this, heroName, health, mana);
	}

	/**
	 * Makes a hero a moderator (or more, or normal again).
	 *
	 * @return false if there is no such hero
	 */
	public synchronized boolean admin(String heroName, AdminType adminType) {
		HeroDTO hero = heroNamed(heroName);
		if (hero == null) return false;
		hero.setAdmin(adminType.id);
		return true;
	}

	/**
	 * @return the account the hero belongs to
	 */
	synchronized Account accountOf(HeroDTO hero) {
		for (Account account : accounts.values()) {
			if (account.heroes.contains(hero)) return account;
		}
		return null;
	}

	/**
	 * A moderator's punishment: recorded, and for a ban the account is banned and dropped, for a
	 * namelock the hero must be renamed (and is dropped), for a mute his chat is held back.
	 */
	synchronized void punish(HeroDTO moderator, HeroDTO punished, RuleViolationType rule, PunishmentType punishment, long millis, String reason) {
		ViolationDTO violation = new ViolationDTO();
		violation.setViolationId(violations.size() + 1);
		violation.setOccurance(System.currentTimeMillis());
		violation.setPunishedHeroName(punished.getName());
		violation.setPunishmentType(punishment);
		violation.setRuleViolationType(rule);
		violation.setReason(reason);
		violation.setExpiry(millis < 0 ? -1 : System.currentTimeMillis() + millis);
		violation.setModeratorName(moderator.getName());
		violation.setRevokerName("");
		violation.setRevokerComment("");
		violations.add(violation);
		violationHero.put(violation.getViolationId(), punished.getHeroId());
		Account account = accountOf(punished);
		switch (punishment) {
			case BAN:
				ban(account.email, millis, rule);
				if (account.session != null) account.session.close();
				break;
			case NAMELOCK:
				punished.setNameLocked(true);
				if (account.session != null) account.session.close();
				break;
			case MUTE:
				mutedUntil.put(punished.getHeroId(), millis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + millis);
				break;
			default:
				break;
		}
	}

	/**
	 * Revokes a punishment, lifting what it still holds.
	 *
	 * @return false if there is no such punishment or it is revoked already
	 */
	synchronized boolean revoke(HeroDTO moderator, int violationId, String comment) {
		if (violationId < 1 || violationId > violations.size()) return false;
		ViolationDTO violation = violations.get(violationId - 1);
		if (violation.isRevoked()) return false;
		violation.setRevoked(true);
		violation.setRevokerName(moderator.getName());
		violation.setRevokerComment(comment);
		violation.setRevokedTime(System.currentTimeMillis());
		HeroDTO punished = heroById(violationHero.get(violationId));
		switch (violation.getPunishmentType()) {
			case BAN:
				ban(accountOf(punished).email, 0, violation.getRuleViolationType());
				break;
			case NAMELOCK:
				punished.setNameLocked(false);
				break;
			case MUTE:
				mutedUntil.remove(punished.getHeroId());
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * A game master's notice in the chat of everyone in the realm.
	 *
	 * @return how many were told
	 */
	public synchronized int notice(String text) {
		int told = 0;
		for (WelnoliaSession session : sessions) {
			if (session.hero != null) {
				session.push(NetworkEvent.EVENT_CHAT_NOTIFICATION, o -> {
					o.writeByte(ChatNotificationType.GAME_MASTER_NOTIFICATION.id);
					o.writeUTF(text);
					o.writeByte(ChatChannel.ALL.id);
				});
				told++;
			}
		}
		return told;
	}

	/**
	 * Warns everyone in the realm that the server shuts down in a minute.
	 *
	 * @return how many were warned
	 */
	public synchronized int shutdownWarning() {
		int warned = 0;
		for (WelnoliaSession session : sessions) {
			if (session.hero != null) {
				session.push(NetworkEvent.EVENT_SERVER_SHUTDOWN, o -> { });
				warned++;
			}
		}
		return warned;
	}

	/**
	 * Sets the realm clock (milliseconds since midnight) and tells everyone in the realm.
	 */
	public synchronized void setRealmTime(long millis) {
		startTime = System.currentTimeMillis() - millis + TimeUnit.HOURS.toMillis(12);
		long now = realmTime();
		for (WelnoliaSession session : sessions) {
			if (session.hero != null) {
				session.push(NetworkEvent.EVENT_CURRENT_REALM_TIME, o -> o.writeLong(now));
			}
		}
	}

	/**
	 * @return the last message "mailed" to this address, or null
	 */
	public synchronized String mailTo(String email) {
		return outbox.get(key(email));
	}

	synchronized void mail(String email, String text) {
		outbox.put(key(email), text);
		System.out.println("[mail to " + email + "] " + text);
	}

	/*-----------------------------------------------
	 * Accounts
	 *-----------------------------------------------*/
	static String key(String email) {
		return email.trim().toLowerCase(Locale.ROOT);
	}

	synchronized Account account(String email) {
		return accounts.get(key(email));
	}

	/**
	 * @return false if the email is taken
	 */
	synchronized boolean createAccount(String email, String password) {
		if (accounts.containsKey(key(email))) return false;
		Account account = new Account();
		account.id = nextAccountId++;
		account.email = email.trim();
		account.password = password;
		accounts.put(key(email), account);
		// Five characters, as the client's verification form takes them.
		account.verificationCode = newCode(5);
		mail(account.email, "Your verification code: " + account.verificationCode);
		return true;
	}

	/**
	 * The account's email becomes its verified pending one (it is looked up under it from now on).
	 *
	 * @return false if another account took that address meanwhile
	 */
	synchronized boolean changeEmail(Account account) {
		if (accounts.containsKey(key(account.pendingEmail))) return false;
		accounts.remove(key(account.email));
		account.email = account.pendingEmail.trim();
		account.pendingEmail = "";
		accounts.put(key(account.email), account);
		return true;
	}

	/**
	 * A version is accepted unless the server's is newer, compared number by number.
	 */
	boolean versionAccepted(String clientVersion) {
		String[] client = clientVersion.split("\\.");
		String[] server = version.split("\\.");
		for (int i = 0; i < Math.max(client.length, server.length); i++) {
			int c = i < client.length ? Integer.parseInt(client[i]) : 0;
			int s = i < server.length ? Integer.parseInt(server[i]) : 0;
			if (c != s) return c > s;
		}
		return true;
	}

	synchronized String newCode(int length) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < length; i++) {
			code.append(letters.charAt(random.nextInt(letters.length())));
		}
		return code.toString();
	}

	/*-----------------------------------------------
	 * Heroes
	 *-----------------------------------------------*/
	synchronized HeroDTO heroNamed(String name) {
		for (Account account : accounts.values()) {
			for (HeroDTO hero : account.heroes) {
				if (hero.getName().equalsIgnoreCase(name.trim())) return hero;
			}
		}
		return null;
	}

	/**
	 * The server's name rules. The ids are shared by CreateHeroType and RenameHeroType.
	 */
	synchronized CreateHeroType checkName(String name) {
		if (name.length() < MIN_NAME) return CreateHeroType.TOO_SHORT;
		if (name.length() > MAX_NAME) return CreateHeroType.TOO_LONG;
		if (!name.matches("[A-Za-z]+( [A-Za-z]+)*")) return CreateHeroType.ILLEGAL_PHRASE;
		String lower = name.toLowerCase(Locale.ROOT).replace(" ", "");
		for (String word : RESERVED_WORDS) {
			if (lower.contains(word)) return CreateHeroType.ILLEGAL_PHRASE;
		}
		if (heroNamed(name) != null) return CreateHeroType.ALREADY_EXISTS;
		return CreateHeroType.SUCCESSFUL;
	}

	synchronized CreateHeroType createHero(Account account, NewHeroData data) throws Exception {
		if (account.heroes.size() >= MAX_HEROES) return CreateHeroType.TOO_MANY_HEROS;
		CreateHeroType check = checkName(data.getHeroName());
		if (check != CreateHeroType.SUCCESSFUL) return check;
		Vocation vocation = data.getVocation();
		int id = nextHeroId++;
		HeroDTO hero = new HeroDTO();
		hero.setHeroId(id);
		hero.setName(data.getHeroName());
		RealmMap map = map(START_MAP);
		int[] spawn = map.spawnTile();
		hero.setMapId(map.id);
		hero.setGridX(spawn[0]);
		hero.setGridY(spawn[1]);
		hero.setDirection(Direction.SOUTH.id);
		hero.setVocation(vocation.id);
		hero.setGender(data.getGender());
		HeroStatsDTO stats = new HeroStatsDTO();
		stats.setHeroStatsId(id);
		// Skills to wield the starting weapons, which ask for Items.SKILL_REQUIREMENT.
		stats.setMelee((short) STARTING_SKILL);
		stats.setDistance((short) STARTING_SKILL);
		stats.setMagic((short) STARTING_SKILL);
		stats.setDefence((short) STARTING_SKILL);
		hero.setHeroStatsDTO(stats);
		hero.setHealth(maxHealth(hero));
		hero.setMana(maxMana(hero));
		hero.setNourishment(1800f);
		// Sprites by vocation (ids -1..2) and gender (0, 1): back, body, skin, head.
		HeroAppearanceDTO appearance = new HeroAppearanceDTO();
		appearance.setHeroAppearanceId(id);
		appearance.setBackSprite(1 + vocation.id);
		appearance.setBodySprite(5 + vocation.id);
		appearance.setSkinSprite(8 + data.getGender().id);
		appearance.setHeadSprite(10 + data.getGender().id);
		hero.setHeroAppearanceDTO(appearance);
		HotkeysDTO hotkeys = new HotkeysDTO();
		hotkeys.setHotkeysId(id);
		hero.setHotkeysDTO(hotkeys);
		CooldownDTO cooldown = new CooldownDTO();
		cooldown.setCooldownId(id);
		hero.setCooldownDTO(cooldown);
		account.heroes.add(hero);
		items.startingItems(hero);
		return CreateHeroType.SUCCESSFUL;
	}

	/**
	 * @return false if the account holds no such hero, or the hero is in the realm
	 */
	synchronized boolean deleteHero(Account account, int heroId) {
		HeroDTO hero = hero(account, heroId);
		if (hero == null || inRealm(hero)) return false;
		return account.heroes.remove(hero);
	}

	synchronized CreateHeroType renameHero(HeroDTO hero, String name) {
		CreateHeroType check = checkName(name);
		if (check == CreateHeroType.SUCCESSFUL) {
			hero.setName(name);
			hero.setNameLocked(false);
		}
		return check;
	}

	/**
	 * @return every hero, for the high scores
	 */
	synchronized List<HeroDTO> allHeroes() {
		List<HeroDTO> heroes = new ArrayList<>();
		for (Account account : accounts.values()) {
			heroes.addAll(account.heroes);
		}
		return heroes;
	}

	/**
	 * @return the session whose hero this is, or null if he is not in the realm
	 */
	synchronized WelnoliaSession sessionOf(HeroDTO hero) {
		for (WelnoliaSession session : sessions) {
			if (session.hero == hero) return session;
		}
		return null;
	}

	synchronized HeroDTO heroById(int heroId) {
		for (Account account : accounts.values()) {
			for (HeroDTO hero : account.heroes) {
				if (hero.getHeroId() == heroId) return hero;
			}
		}
		return null;
	}

	/**
	 * @return the ids of the hero's friends, in the order they were added (the set is live)
	 */
	synchronized Set<Integer> friendsOf(HeroDTO hero) {
		return friends.computeIfAbsent(hero.getHeroId(), id -> new LinkedHashSet<>());
	}

	synchronized HeroDTO hero(Account account, int heroId) {
		for (HeroDTO hero : account.heroes) {
			if (hero.getHeroId() == heroId) return hero;
		}
		return null;
	}

	synchronized boolean inRealm(HeroDTO hero) {
		for (WelnoliaSession session : sessions) {
			if (session.hero == hero) return true;
		}
		return false;
	}

	static int stamina(HeroDTO hero) {
		Vocation vocation = Vocation.forId(hero.getVocation());
		return vocation.startingStamina + vocation.staminaPerLevel * (hero.getHeroStatsDTO().getLevel() - 1);
	}

	static int spirit(HeroDTO hero) {
		Vocation vocation = Vocation.forId(hero.getVocation());
		return vocation.startingSpirit + vocation.spiritPerLevel * (hero.getHeroStatsDTO().getLevel() - 1);
	}

	static int maxHealth(HeroDTO hero) {
		return 50 + 10 * stamina(hero);
	}

	static int maxMana(HeroDTO hero) {
		return 20 + 10 * spirit(hero);
	}

	/*-----------------------------------------------
	 * World
	 *-----------------------------------------------*/
	synchronized RealmMap map(int id) throws Exception {
		RealmMap map = maps.get(id);
		if (map == null) {
			map = new RealmMap(id);
			maps.put(id, map);
		}
		return map;
	}

	/**
	 * @return realm time of day in milliseconds: noon when the server starts, then real time
	 */
	synchronized long realmTime() {
		return ((TimeUnit.HOURS.toMillis(12) + System.currentTimeMillis() - startTime) % TimeUnit.DAYS.toMillis(1) + TimeUnit.DAYS.toMillis(1)) % TimeUnit.DAYS.toMillis(1);
	}

	/**
	 * @return the NPC of this id offering this interaction, or null
	 */
	Npc npc(int id, InteractionType interaction) {
		for (Npc npc : npcs) {
			if (npc.id == id && npc.interaction == interaction) return npc;
		}
		return null;
	}

	/**
	 * @return true if an NPC, a creature or another hero in the realm stands on this tile
	 */
	synchronized boolean occupied(HeroDTO self, int mapId, int x, int y) {
		for (Npc npc : npcs) {
			if (npc.mapId == mapId && npc.x == x && npc.y == y) return true;
		}
		if (combat.occupies(mapId, x, y)) return true;
		for (WelnoliaSession session : sessions) {
			HeroDTO other = session.hero;
			if (other != null && other != self && other.getMapId() == mapId && other.getGridX() == x && other.getGridY() == y) return true;
		}
		return false;
	}
}
