// Stand-in for the game server's creatures, combat, death and loot (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroAppearanceDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroStatsDTO;
import com.welnolia.mirage.client.game.util.GameFormula;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PickupLootCallback.PickupLootResult;
import com.welnolia.mirage.client.type.AOECoverage;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.Direction;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.HealType;
import com.welnolia.mirage.client.type.HitType;
import com.welnolia.mirage.client.type.ItemLocation;
import com.welnolia.mirage.client.type.LevelGainType;
import com.welnolia.mirage.client.type.LiquidType;
import com.welnolia.mirage.client.type.LootBagType;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.TargetType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The creatures a map's "npc" object layer places (objects of type "monster", with the properties
 * sprite, health, level, damage, attack, aoe, exp, wander, respawn and loot "ITEM-ID:STACKS,..."), and
 * the fights between them and the heroes, ticked ten times a second under the server's lock.
 * A hero's target is set by the client; he strikes it once a second when it is in his weapon's
 * reach (one tile, four for mages and rangers), and once struck it turns on him, walks up and strikes back.
 * He loses it (and is told) when it is more than ten tiles away.
 * A killed creature leaves a body and a bag of its loot, gives its killer experience (levels by
 * GameFormula), and comes back after a while; a killed hero sees the respawn table and comes back
 * with full vitals where his map's deathMap/deathX/deathY properties say (else where new heroes
 * start). Heroes out of combat regenerate by their vocation, creatures by their level.
 */
public class Combat {

	static final long TICK = 100;
	static final long HERO_ATTACK_INTERVAL = 1000;
	static final long CREATURE_ATTACK_INTERVAL = 1500;
	static final long OUT_OF_COMBAT_AFTER = 5000;
	static final long REGEN_INTERVAL = 2000;
	static final long WANDER_INTERVAL = 3000;
	/** Seconds a body lies and a loot bag stays on the ground. */
	static final float BODY_SECONDS = 60f, BAG_SECONDS = 120f;
	/** Ids of creatures start here (below them: heroes; the friendly NPCs are above). */
	static final int FIRST_CREATURE_ID = 500_000;

	/** A creature the map places. */
	static class Creature {
		int id;
		String name;
		int mapId, homeX, homeY, x, y, wander, sprite, level, maxHealth, health, damage, exp;
		long respawnMillis;
		Attack attack;
		/** The area it strikes (its npc object's "aoe"), or null: it strikes the hero it fights alone. */
		AOECoverage aoe;
		Direction direction = Direction.SOUTH;
		List<int[]> loot = new ArrayList<>();
		/** The hero it fights, or null. */
		WelnoliaSession target;
		long nextAttack, nextMove, nextRegen, respawnAt, lastCombat;
		boolean dead;
	}

	/** A hero's fight: his target, and when he last fought. */
	static class Fighter {
		Creature target;
		long nextAttack, lastCombat, nextRegen;
		boolean inCombat, dead;
	}

	/** A loot bag on the ground. */
	static class Bag {
		int id, mapId, x, y;
		long perishAt;
		final List<ItemDTO> items = new ArrayList<>();
	}

	private final WelnoliaServer server;
	private final Map<Integer, List<Creature>> creatures = new HashMap<>();
	/** deathMap, deathX, deathY of each map that names them. */
	private final Map<Integer, int[]> deathPoints = new HashMap<>();
	private final Map<WelnoliaSession, Fighter> fighters = new HashMap<>();
	private final List<Bag> bags = new ArrayList<>();
	private final Random random = new Random();
	final Resync resync = new Resync();
	final Pvp pvp;
	private int nextCreatureId = FIRST_CREATURE_ID;
	private int nextGroundId = 1;
	private volatile boolean running;

	Combat(WelnoliaServer server) {
		this.server = server;
		this.pvp = new Pvp(this, server);
	}

	void start() {
		running = true;
		Thread ticker = new Thread(() -> {
			while (running) {
				try {
					Thread.sleep(TICK);
					synchronized (server) {
						tick(System.currentTimeMillis());
					}
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "welnolia-standin-combat");
		ticker.setDaemon(true);
		ticker.start();
	}

	void stop() {
		running = false;
	}

	/*-----------------------------------------------
	 * Maps
	 *-----------------------------------------------*/
	/**
	 * @return the creatures of this map, read from its npc layer the first time
	 */
	List<Creature> on(int mapId) {
		List<Creature> found = creatures.get(mapId);
		if (found != null) return found;
		found = new ArrayList<>();
		creatures.put(mapId, found);
		try (InputStream in = Combat.class.getClassLoader().getResourceAsStream("packedmaps/" + mapId + ".tmx")) {
			if (in == null) return found;
			Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Map<String, String> mapProperties = properties(map);
			if (mapProperties.containsKey("deathMap")) {
				deathPoints.put(mapId, new int[] { Integer.parseInt(mapProperties.get("deathMap")),
						Integer.parseInt(mapProperties.get("deathX")), Integer.parseInt(mapProperties.get("deathY")) });
			}
			int heightInPixels = Integer.parseInt(map.getAttribute("height")) * Integer.parseInt(map.getAttribute("tileheight"));
			NodeList groups = map.getElementsByTagName("objectgroup");
			for (int g = 0; g < groups.getLength(); g++) {
				Element group = (Element) groups.item(g);
				if (!"npc".equals(group.getAttribute("name"))) continue;
				NodeList objects = group.getElementsByTagName("object");
				for (int o = 0; o < objects.getLength(); o++) {
					Element object = (Element) objects.item(o);
					Map<String, String> values = properties(object);
					if (!"monster".equals(values.get("type"))) continue;
					Creature creature = new Creature();
					creature.id = nextCreatureId++;
					creature.name = object.getAttribute("name");
					creature.mapId = mapId;
					// Pixels from the top, as RealmMap reads warps
					creature.homeX = (int) (Float.parseFloat(object.getAttribute("x")) / 16);
					creature.homeY = (int) ((heightInPixels - Float.parseFloat(object.getAttribute("y")) - Float.parseFloat(object.getAttribute("height"))) / 16);
					creature.sprite = Integer.parseInt(values.getOrDefault("sprite", "100"));
					creature.maxHealth = Integer.parseInt(values.getOrDefault("health", "50"));
					creature.level = Integer.parseInt(values.getOrDefault("level", "1"));
					creature.damage = Integer.parseInt(values.getOrDefault("damage", "5"));
					creature.exp = Integer.parseInt(values.getOrDefault("exp", String.valueOf(creature.maxHealth * 2)));
					creature.wander = Integer.parseInt(values.getOrDefault("wander", "0"));
					creature.respawnMillis = 1000L * Integer.parseInt(values.getOrDefault("respawn", "30"));
					creature.attack = Attack.valueOf(values.getOrDefault("attack", Attack.CLAW_PHYSICAL.name()));
					if (values.containsKey("aoe")) creature.aoe = AOECoverage.valueOf(values.get("aoe"));
					for (String entry : values.getOrDefault("loot", "").split(",")) {
						if (entry.isBlank()) continue;
						String[] parts = entry.trim().split(":");
						creature.loot.add(new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) });
					}
					revive(creature);
					found.add(creature);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the creatures of map " + mapId, e);
		}
		return found;
	}

	private static Map<String, String> properties(Element element) {
		Map<String, String> values = new HashMap<>();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element && "properties".equals(children.item(i).getNodeName())) {
				NodeList properties = ((Element) children.item(i)).getElementsByTagName("property");
				for (int p = 0; p < properties.getLength(); p++) {
					Element property = (Element) properties.item(p);
					values.put(property.getAttribute("name"), property.getAttribute("value"));
				}
			}
		}
		return values;
	}

	private static void revive(Creature creature) {
		creature.x = creature.homeX;
		creature.y = creature.homeY;
		creature.health = creature.maxHealth;
		creature.direction = Direction.SOUTH;
		creature.target = null;
		creature.dead = false;
	}

	/**
	 * @return {map, x, y} where a hero who died on this map comes back
	 */
	int[] respawnPoint(int mapId) throws Exception {
		on(mapId);
		int[] point = deathPoints.get(mapId);
		if (point != null) return point;
		int[] spawn = server.map(WelnoliaServer.START_MAP).spawnTile();
		return new int[] { WelnoliaServer.START_MAP, spawn[0], spawn[1] };
	}

	/**
	 * @return true if a living creature stands on this tile
	 */
	boolean occupies(int mapId, int x, int y) {
		for (Creature creature : on(mapId)) {
			if (!creature.dead && creature.x == x && creature.y == y) return true;
		}
		return false;
	}

	/**
	 * The living creatures and the bags of the map appear for a hero arriving on it.
	 */
	void show(WelnoliaSession session, int mapId) {
		for (Creature creature : on(mapId)) {
			if (!creature.dead) session.push(NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, creature));
		}
		long now = System.currentTimeMillis();
		for (Bag bag : bags) {
			if (bag.mapId == mapId) session.push(NetworkEvent.EVENT_LOOT_DROP, o -> writeBag(o, bag, (bag.perishAt - now) / 1000f));
		}
		pvp.show(session, mapId);
	}

	/*-----------------------------------------------
	 * Requests
	 *-----------------------------------------------*/
	/**
	 * SetTargetCallback: a creature on the hero's map within ten tiles becomes his target (it
	 * turns on him once struck); CLEAR drops it. Another hero may be a target as Pvp says.
	 */
	void setTarget(WelnoliaSession session, int key, int creatureId, TargetType type) throws Exception {
		synchronized (server) {
			HeroDTO self = session.hero;
			Fighter fighter = fighter(session);
			Creature creature = null;
			if (self != null && !fighter.dead && type != TargetType.CLEAR) {
				for (Creature candidate : on(self.getMapId())) {
					if (candidate.id == creatureId && !candidate.dead && Math.abs(candidate.x - self.getGridX()) <= 10
							&& Math.abs(candidate.y - self.getGridY()) <= 10) {
						creature = candidate;
					}
				}
			}
			fighter.target = creature;
			boolean acquired = pvp.target(session, fighter.dead || creature != null ? -1 : creatureId, type) || creature != null;
			session.reply(key, o -> o.writeBoolean(acquired));
		}
	}

	/**
	 * LootInfoCallback: what the bag holds (nothing if it is gone or out of reach).
	 */
	void lootInfo(WelnoliaSession session, int key, int bagId) throws Exception {
		synchronized (server) {
			HeroDTO self = session.hero;
			Bag bag = reachable(self, bagId);
			List<ItemDTO> items = bag == null ? List.of() : new ArrayList<>(bag.items);
			session.reply(key, o -> {
				o.writeFloat(server.items.capacity(self));
				o.writeFloat(Items.maxCapacity(self));
				o.writeByte(items.size());
				for (ItemDTO item : items) {
					item.write(o);
				}
			});
		}
	}

	/**
	 * PickupLootCallback: the chosen entries of the bag (by their place in it) go to the hero's
	 * inventory as long as he can carry them. An emptied bag perishes for everyone on the map.
	 */
	void pickUp(WelnoliaSession session, int key, int bagId, List<Integer> chosen) throws Exception {
		synchronized (server) {
			HeroDTO self = session.hero;
			Bag bag = reachable(self, bagId);
			List<ItemDTO> taken = new ArrayList<>();
			List<ItemDTO> left = new ArrayList<>();
			if (bag != null) {
				float capacity = server.items.capacity(self);
				for (int i = 0; i < bag.items.size(); i++) {
					ItemDTO item = bag.items.get(i);
					float weight = item.getItemDefinitionDTO().getWeight() * Math.max(1, item.getStacks());
					if (chosen.contains(i) && capacity + weight <= Items.maxCapacity(self)) {
						capacity += weight;
						taken.add(server.items.add(self, item.getItemDefinitionDTO().getItemDefinitionId(), item.getStacks()));
					} else {
						left.add(item);
					}
				}
				bag.items.clear();
				bag.items.addAll(left);
				if (left.isEmpty()) perish(bag, session);
			}
			PickupLootResult result = taken.isEmpty() ? PickupLootResult.FAILED : left.isEmpty() ? PickupLootResult.FULLY_LOOTED : PickupLootResult.PARTIALLY_LOOTED;
			session.reply(key, o -> {
				o.writeByte(result.getId());
				if (result != PickupLootResult.FAILED) {
					o.writeFloat(server.items.capacity(self));
					o.writeFloat(Items.maxCapacity(self));
					o.writeLong(self.getCurrency());
					o.writeByte(taken.size());
					for (ItemDTO item : taken) {
						item.write(o);
					}
				}
			});
		}
	}

	/**
	 * RespawnCall: a dead hero comes back with full health and mana.
	 */
	void respawn(WelnoliaSession session) throws Exception {
		synchronized (server) {
			HeroDTO self = session.hero;
			Fighter fighter = fighter(session);
			if (self == null || !fighter.dead) throw new IOException("Respawn without a death");
			fighter.dead = false;
			fighter.inCombat = false;
			self.setHealth(WelnoliaServer.maxHealth(self));
			self.setMana(WelnoliaServer.maxMana(self));
			int[] point = respawnPoint(self.getMapId());
			session.transition(self, point[0], point[1], point[2], Direction.SOUTH, MapTravelType.NORMAL, NetworkEvent.EVENT_PLAYER_RESPAWN_TRANSITION_STARTED);
		}
	}

	/**
	 * A potion drunk: the others on the map see the hero healed.
	 */
	void healed(WelnoliaSession session, HeroDTO self, int heal) {
		broadcast(self.getMapId(), session, NetworkEvent.EVENT_CREATURE_HEALED, o -> {
			o.writeByte(HealType.HEALTH.id);
			o.writeInt(self.getHeroId());
			o.writeInt(heal);
			o.writeInt(self.getHealth());
			o.writeBoolean(true);
		});
	}

	private Bag reachable(HeroDTO self, int bagId) {
		for (Bag bag : bags) {
			if (self != null && bag.id == bagId && bag.mapId == self.getMapId() && Math.abs(bag.x - self.getGridX()) <= 4
					&& Math.abs(bag.y - self.getGridY()) <= 4) {
				return bag;
			}
		}
		return null;
	}

	Fighter fighter(WelnoliaSession session) {
		return fighters.computeIfAbsent(session, s -> new Fighter());
	}

	/*-----------------------------------------------
	 * The tick
	 *-----------------------------------------------*/
	void tick(long now) throws Exception {
		fighters.keySet().removeIf(session -> !server.sessions.contains(session));
		for (WelnoliaSession session : server.sessions) {
			HeroDTO hero = session.hero;
			if (hero != null && !session.arriving) heroTick(session, hero, fighter(session), now);
		}
		for (List<Creature> mapCreatures : creatures.values()) {
			for (Creature creature : mapCreatures) {
				creatureTick(creature, now);
			}
		}
		pvp.expire(now);
		for (Iterator<Bag> it = bags.iterator(); it.hasNext();) {
			// The clients let the bag perish themselves at the time they were given.
			if (it.next().perishAt <= now) it.remove();
		}
	}

	private void heroTick(WelnoliaSession session, HeroDTO hero, Fighter fighter, long now) throws Exception {
		if (fighter.dead) return;
		if (hero.getHealth() <= 0) {
			// He left the realm dead: he comes back as from the respawn table.
			fighter.dead = true;
			respawn(session);
			return;
		}
		Creature target = fighter.target;
		if (target != null && (target.dead || target.mapId != hero.getMapId() || distance(hero.getGridX(), hero.getGridY(), target.x, target.y) > 10)) {
			fighter.target = null;
			if (!target.dead) session.push(NetworkEvent.EVENT_TARGET_LOST, o -> o.writeInt(target.id));
		} else if (target != null && now >= fighter.nextAttack && distance(hero.getGridX(), hero.getGridY(), target.x, target.y) <= reach(hero)) {
			fighter.nextAttack = now + HERO_ATTACK_INTERVAL;
			if (Mana.spend(session, hero, attackOf(hero))) strike(session, hero, fighter, target, now);
		}
		pvp.tick(session, hero, fighter, now);
		if (fighter.inCombat && now - fighter.lastCombat > OUT_OF_COMBAT_AFTER) {
			fighter.inCombat = false;
			session.push(NetworkEvent.EVENT_PLAYER_OUT_OF_COMBAT, o -> { });
		}
		if (!fighter.inCombat && now >= fighter.nextRegen) {
			fighter.nextRegen = now + REGEN_INTERVAL;
			Vocation vocation = Vocation.forId(hero.getVocation());
			int health = Math.min(WelnoliaServer.maxHealth(hero), hero.getHealth() + vocation.healthRegen);
			int mana = Math.min(WelnoliaServer.maxMana(hero), hero.getMana() + vocation.manaRegen);
			if ((health != hero.getHealth() || mana != hero.getMana()) && hero.getNourishment() > 0) {
				hero.setHealth(health);
				hero.setMana(mana);
				hero.setNourishment(Math.max(0f, hero.getNourishment() - REGEN_INTERVAL / 1000f));
				session.push(NetworkEvent.EVENT_PLAYER_REGEN, o -> {
					o.writeInt(health);
					o.writeInt(mana);
					o.writeFloat(hero.getNourishment());
				});
				broadcast(hero.getMapId(), session, NetworkEvent.EVENT_CREATURE_REGEN, o -> {
					o.writeInt(hero.getHeroId());
					o.writeInt(health);
				});
			}
		}
	}

	/** A hero's blow at a creature; everyone on the map sees it. */
	private void strike(WelnoliaSession session, HeroDTO hero, Fighter fighter, Creature target, long now) {
		inCombat(session, fighter, now);
		if (target.target == null) target.target = session;
		target.lastCombat = now;
		int level = hero.getHeroStatsDTO().getLevel();
		int best = 6 + 2 * level;
		boolean hit = random.nextInt(10) != 0;
		int damage = hit ? best / 2 + random.nextInt(best / 2 + 1) : 0;
		target.health = Math.max(0, target.health - damage);
		int health = target.health;
		Attack attack = attackOf(hero);
		broadcast(target.mapId, null, NetworkEvent.EVENT_CREATURE_ATTACKED, o -> writeAttack(o, hero.getHeroId(), target.id, attack,
				hit ? HitType.HIT : HitType.MISS, damage, health));
		if (health <= 0) kill(target, session, hero, now);
	}

	private void kill(Creature creature, WelnoliaSession killerSession, HeroDTO killer, long now) {
		creature.dead = true;
		creature.target = null;
		creature.respawnAt = now + creature.respawnMillis;
		int x = creature.x, y = creature.y;
		// The clients take the creature off the map at the killing blow.
		int bodyId = nextGroundId++;
		HeroAppearanceDTO appearance = appearance(creature);
		broadcast(creature.mapId, null, NetworkEvent.EVENT_BODY_ENTITY, o -> {
			o.writeInt(bodyId);
			WelnoliaSession.writeAppearance(o, appearance);
			o.writeByte(x);
			o.writeByte(y);
			o.writeFloat(BODY_SECONDS);
		});
		broadcast(creature.mapId, null, NetworkEvent.EVENT_LIQUID_SPLAT_ENTITY, o -> {
			o.writeByte(x);
			o.writeByte(y);
			o.writeByte(LiquidType.BLOOD.getId());
			o.writeFloat(BODY_SECONDS);
		});
		if (!creature.loot.isEmpty()) {
			Bag bag = new Bag();
			bag.id = nextGroundId++;
			bag.mapId = creature.mapId;
			bag.x = x;
			bag.y = y;
			bag.perishAt = now + (long) (BAG_SECONDS * 1000);
			for (int[] entry : creature.loot) {
				ItemDTO item = new ItemDTO(server.items.definition(entry[0]), entry[1], false, false);
				item.setItemId(bag.items.size() + 1);
				item.setItemLocation(ItemLocation.INVENTORY.id);
				bag.items.add(item);
			}
			bags.add(bag);
			broadcast(creature.mapId, null, NetworkEvent.EVENT_LOOT_DROP, o -> writeBag(o, bag, BAG_SECONDS));
		}
		gainExperience(killerSession, killer, creature.exp);
	}

	/**
	 * Experience is counted in total; a hero reaches level N with
	 * GameFormula.allExperienceRequiredForLevel(N), and comes to full health and mana.
	 */
	void gainExperience(WelnoliaSession session, HeroDTO hero, int exp) {
		HeroStatsDTO stats = hero.getHeroStatsDTO();
		stats.setExp(stats.getExp() + exp);
		session.push(NetworkEvent.EVENT_EXPERIENCE_GAINED, o -> o.writeInt(exp));
		while (stats.getExp() >= GameFormula.allExperienceRequiredForLevel(stats.getLevel() + 1)) {
			stats.setLevel((short) (stats.getLevel() + 1));
			hero.setHealth(WelnoliaServer.maxHealth(hero));
			hero.setMana(WelnoliaServer.maxMana(hero));
			int level = stats.getLevel();
			session.push(NetworkEvent.EVENT_LEVEL_GAINED, o -> {
				o.writeByte(LevelGainType.LEVEL.id);
				o.writeShort(level);
				o.writeLong(stats.getExp());
				o.writeShort(WelnoliaServer.stamina(hero));
				o.writeShort(WelnoliaServer.spirit(hero));
				o.writeInt(WelnoliaServer.maxHealth(hero));
				o.writeInt(WelnoliaServer.maxMana(hero));
			});
			broadcast(hero.getMapId(), session, NetworkEvent.EVENT_CREATURE_GAINED_LEVEL, o -> {
				o.writeInt(hero.getHeroId());
				o.writeByte(LevelGainType.LEVEL.id);
				o.writeShort(level);
				o.writeInt(WelnoliaServer.maxHealth(hero));
			});
		}
	}

	private void creatureTick(Creature creature, long now) throws Exception {
		if (creature.dead) {
			if (now >= creature.respawnAt && !server.occupied(null, creature.mapId, creature.homeX, creature.homeY)) {
				revive(creature);
				broadcast(creature.mapId, null, NetworkEvent.EVENT_CREATURE_JOINED_MAP, o -> writeCreature(o, creature));
			}
			return;
		}
		WelnoliaSession session = creature.target;
		HeroDTO hero = session == null ? null : session.hero;
		Fighter fighter = session == null ? null : fighters.get(session);
		if (session != null && (hero == null || session.arriving || fighter == null || fighter.dead || hero.getMapId() != creature.mapId
				|| distance(creature.x, creature.y, creature.homeX, creature.homeY) > 15)) {
			creature.target = null;
			hero = null;
		}
		if (hero != null) {
			if (distance(creature.x, creature.y, hero.getGridX(), hero.getGridY()) <= 1) {
				turn(creature, facing(creature.x, creature.y, hero.getGridX(), hero.getGridY()));
				if (now >= creature.nextAttack) {
					creature.nextAttack = now + CREATURE_ATTACK_INTERVAL;
					if (creature.aoe == null) strikeBack(creature, session, hero, fighter, now);
					else AreaStrike.strike(this, server, creature, now);
				}
			} else if (now >= creature.nextMove) {
				step(creature, hero.getGridX(), hero.getGridY(), now);
			}
			return;
		}
		if (now >= creature.nextMove && distance(creature.x, creature.y, creature.homeX, creature.homeY) > creature.wander) {
			step(creature, creature.homeX, creature.homeY, now);
		} else if (now >= creature.nextMove && creature.wander > 0) {
			// A stroll of one tile, within its wander distance of home
			creature.nextMove = now + WANDER_INTERVAL + random.nextInt(2000);
			Direction direction = Direction.forId(random.nextInt(4));
			int[] to = ahead(creature.x, creature.y, direction);
			if (distance(to[0], to[1], creature.homeX, creature.homeY) <= creature.wander) move(creature, direction);
		}
		if (creature.health < creature.maxHealth && now - creature.lastCombat > OUT_OF_COMBAT_AFTER && now >= creature.nextRegen) {
			creature.nextRegen = now + REGEN_INTERVAL;
			creature.health = Math.min(creature.maxHealth, creature.health + creature.level);
			broadcast(creature.mapId, null, NetworkEvent.EVENT_CREATURE_REGEN, o -> {
				o.writeInt(creature.id);
				o.writeInt(creature.health);
			});
		}
	}

	/** A creature's blow at the hero it fights; everyone on the map sees it. */
	void strikeBack(Creature creature, WelnoliaSession session, HeroDTO hero, Fighter fighter, long now) {
		inCombat(session, fighter, now);
		creature.lastCombat = now;
		int damage = creature.damage / 2 + random.nextInt(creature.damage - creature.damage / 2 + 1);
		int health = Math.max(0, hero.getHealth() - damage);
		hero.setHealth(health);
		broadcast(creature.mapId, null, NetworkEvent.EVENT_CREATURE_ATTACKED, o -> writeAttack(o, creature.id, hero.getHeroId(), creature.attack,
				damage == 0 ? HitType.BLOCK : HitType.HIT, damage, health));
		if (health <= 0) {
			// The client shows the respawn table; the others take the hero off their map.
			fighter.dead = true;
			fighter.target = null;
			creature.target = null;
			resync.desync(session, hero);
		}
	}

	void inCombat(WelnoliaSession session, Fighter fighter, long now) {
		fighter.lastCombat = now;
		if (!fighter.inCombat) {
			fighter.inCombat = true;
			session.push(NetworkEvent.EVENT_PLAYER_IN_COMBAT, o -> { });
		}
	}

	/** One tile towards (toX, toY) on the shortest walkable way, if there is one. */
	private void step(Creature creature, int toX, int toY, long now) throws Exception {
		creature.nextMove = now + (long) (1000 / WelnoliaSession.MOVEMENT_SPEED);
		RealmMap map = server.map(creature.mapId);
		// Breadth first from the goal, so the first tile found next to the creature leads there.
		Map<Integer, Integer> seen = new HashMap<>();
		ArrayDeque<int[]> open = new ArrayDeque<>();
		open.add(new int[] { toX, toY });
		seen.put(toX * 1000 + toY, 0);
		while (!open.isEmpty()) {
			int[] tile = open.poll();
			for (Direction direction : new Direction[] { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST }) {
				int[] next = ahead(tile[0], tile[1], direction);
				if (next[0] == creature.x && next[1] == creature.y) {
					// The creature steps back the way the search came
					move(creature, opposite(direction));
					return;
				}
				if (seen.containsKey(next[0] * 1000 + next[1]) || !map.isWalkable(next[0], next[1]) || seen.size() > 2500
						|| server.occupied(null, creature.mapId, next[0], next[1])) {
					continue;
				}
				seen.put(next[0] * 1000 + next[1], 0);
				open.add(next);
			}
		}
	}

	private void move(Creature creature, Direction direction) throws Exception {
		int[] to = ahead(creature.x, creature.y, direction);
		if (!server.map(creature.mapId).isWalkable(to[0], to[1]) || server.occupied(null, creature.mapId, to[0], to[1])) {
			return;
		}
		int fromX = creature.x, fromY = creature.y;
		creature.x = to[0];
		creature.y = to[1];
		creature.direction = direction;
		broadcast(creature.mapId, null, NetworkEvent.EVENT_CREATURE_MOVED, o -> {
			o.writeInt(creature.id);
			o.writeByte(fromX);
			o.writeByte(fromY);
			o.writeByte(direction.id);
		});
	}

	private void turn(Creature creature, Direction direction) {
		if (direction == creature.direction) return;
		creature.direction = direction;
		broadcast(creature.mapId, null, NetworkEvent.EVENT_CREATURE_DIRECTION_CHANGED, o -> {
			o.writeInt(creature.id);
			o.writeByte(direction.id);
		});
	}

	private static int[] ahead(int x, int y, Direction direction) {
		switch (direction) {
			case NORTH: return new int[] { x, y + 1 };
			case EAST: return new int[] { x + 1, y };
			case SOUTH: return new int[] { x, y - 1 };
			default: return new int[] { x - 1, y };
		}
	}

	private static Direction opposite(Direction direction) {
		switch (direction) {
			case NORTH: return Direction.SOUTH;
			case EAST: return Direction.WEST;
			case SOUTH: return Direction.NORTH;
			default: return Direction.EAST;
		}
	}

	private static Direction facing(int fromX, int fromY, int toX, int toY) {
		if (Math.abs(toX - fromX) >= Math.abs(toY - fromY)) return toX > fromX ? Direction.EAST : Direction.WEST;
		return toY > fromY ? Direction.NORTH : Direction.SOUTH;
	}

	static int distance(int x1, int y1, int x2, int y2) {
		return Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2));
	}

	/** Knights strike the next tile; mages and rangers reach four. */
	static int reach(HeroDTO hero) {
		return hero.getVocation() == Vocation.KNIGHT.id ? 1 : 4;
	}

	/** The attack of the hero's equipped weapon, else of his vocation. */
	Attack attackOf(HeroDTO hero) {
		for (ItemDTO item : server.items.of(hero)) {
			if (item.getItemLocation() == ItemLocation.EQUIPPED.id && item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
				switch (((WeaponDefinitionDTO) item.getItemDefinitionDTO()).getWeaponType()) {
					case STAFF: return Attack.MAGIC_MANA;
					case BOW: return Attack.ARROW_PHYSICAL;
					case SWORD: return Attack.SLASH_PHYSICAL;
					default: break;
				}
			}
		}
		return hero.getVocation() == Vocation.MAGE.id ? Attack.MAGIC_MANA : hero.getVocation() == Vocation.RANGER.id ? Attack.ARROW_PHYSICAL : Attack.BASH_PHYSICAL;
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	/** Pushes to every session in the realm on this map but one (null: none left out). */
	void broadcast(int mapId, WelnoliaSession except, NetworkEvent event, WelnoliaSession.Body body) {
		for (WelnoliaSession session : server.sessions) {
			HeroDTO hero = session.hero;
			if (session != except && hero != null && !session.arriving && hero.getMapId() == mapId) session.push(event, body);
		}
	}

	static void writeAttack(DataOutputStream o, int attackerId, int targetId, Attack attack, HitType hitType, int damage, int health) throws IOException {
		o.writeInt(attackerId);
		o.writeInt(targetId);
		o.writeByte(attack.getId());
		o.writeByte(hitType.getId());
		o.writeInt(damage);
		o.writeInt(health);
	}

	private static HeroAppearanceDTO appearance(Creature creature) {
		HeroAppearanceDTO appearance = new HeroAppearanceDTO();
		appearance.setBodySprite(creature.sprite);
		appearance.setSkinSprite(-1);
		appearance.setHeadSprite(-1);
		appearance.setBackSprite(-1);
		return appearance;
	}

	/** Fields as CreatureJoinedMapEvent.readVars reads them, for a monster. */
	private static void writeCreature(DataOutputStream o, Creature creature) throws IOException {
		o.writeByte(CreatureType.NPC_MONSTER.id);
		o.writeInt(creature.id);
		o.writeUTF(creature.name);
		o.writeByte(creature.direction.id);
		o.writeByte(LiquidType.BLOOD.getId());
		o.writeFloat(WelnoliaSession.MOVEMENT_SPEED);
		WelnoliaSession.writeAppearance(o, appearance(creature));
		o.writeByte(creature.x);
		o.writeByte(creature.y);
		o.writeInt(creature.health);
		o.writeInt(creature.maxHealth);
		o.writeInt(0);
		o.writeInt(0);
		o.writeFloat(Items.MAX_NOURISHMENT);
		o.writeByte(EmoteType.NONE.getId());
		o.writeByte(MapTravelType.NORMAL.getId());
	}

	/** Fields as LootDropEvent.readVars reads them. */
	private static void writeBag(DataOutputStream o, Bag bag, float seconds) throws IOException {
		boolean equipment = false;
		for (ItemDTO item : bag.items) {
			equipment |= item.getItemDefinitionDTO() instanceof WeaponDefinitionDTO;
		}
		o.writeInt(bag.id);
		o.writeByte(bag.x);
		o.writeByte(bag.y);
		o.writeFloat(seconds);
		o.writeByte((equipment ? LootBagType.EQUIPMENT : LootBagType.NORMAL).id);
	}

	/** An emptied bag perishes for the others on the map (the one who emptied it sees it fly to him). */
	private void perish(Bag bag, WelnoliaSession emptiedBy) {
		bags.remove(bag);
		broadcast(bag.mapId, emptiedBy, NetworkEvent.EVENT_GROUND_ENTITY_PERISHED, o -> o.writeInt(bag.id));
	}
}
