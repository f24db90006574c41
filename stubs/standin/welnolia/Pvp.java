// Stand-in for the game server's fights between heroes (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.type.Attack;
import com.welnolia.mirage.client.type.HitType;
import com.welnolia.mirage.client.type.PVPType;
import com.welnolia.mirage.client.type.TargetType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * A hero may target another hero on his map within ten tiles (the client's SetTargetCallback with
 * the other's id). If neither stands on a safe tile (RealmMap.isSafe), he then strikes him as he
 * would a creature, until the other dies, leaves, goes out of range or onto a safe tile; a target
 * taken on a safe tile is only shown (for his details), never struck. A
 * hero who strikes another is flagged (a white skull, EVENT_PVP_FLAG) for everyone on his map,
 * and for whoever arrives there, until FLAG_MILLIS after his last such blow, when the flag is
 * taken off again (PVPType.NONE). His client then refuses him safe tiles.
 */
final class Pvp {

	static final long FLAG_MILLIS = 30_000;

	private final Combat combat;
	private final WelnoliaServer server;
	/** The hero each hero fights, by the fighter's session. */
	private final Map<WelnoliaSession, WelnoliaSession> targets = new HashMap<>();
	/** When each flagged hero's flag runs out. */
	private final Map<WelnoliaSession, Long> flaggedUntil = new HashMap<>();
	private final Random random = new Random();

	Pvp(Combat combat, WelnoliaServer server) {
		this.combat = combat;
		this.server = server;
	}

	/**
	 * The hero of this id becomes the session's target if he is near, to be fought if he may be;
	 * any other id (or CLEAR) drops the session's hero target.
	 *
	 * @return whether a hero was targeted
	 */
	boolean target(WelnoliaSession session, int heroId, TargetType type) throws Exception {
		targets.remove(session);
		HeroDTO self = session.hero;
		if (self == null || type == TargetType.CLEAR) return false;
		for (WelnoliaSession other : server.sessions) {
			HeroDTO otherHero = other.hero;
			if (other != session && otherHero != null && otherHero.getHeroId() == heroId && near(session, other)) {
				if (fightable(session, other)) targets.put(session, other);
				return true;
			}
		}
		return false;
	}

	/** Under the combat tick: the living hero's blow at the hero he fights, when it is due. */
	void tick(WelnoliaSession session, HeroDTO hero, Combat.Fighter fighter, long now) throws Exception {
		WelnoliaSession victim = targets.get(session);
		if (victim == null) return;
		HeroDTO victimHero = victim.hero;
		if (!fightable(session, victim)) {
			targets.remove(session);
			if (victimHero != null && !combat.fighter(victim).dead) session.push(NetworkEvent.EVENT_TARGET_LOST, o -> o.writeInt(victimHero.getHeroId()));
			return;
		}
		if (now < fighter.nextAttack || Combat.distance(hero.getGridX(), hero.getGridY(), victimHero.getGridX(), victimHero.getGridY()) > Combat.reach(hero)) return;
		fighter.nextAttack = now + Combat.HERO_ATTACK_INTERVAL;
		Attack attack = combat.attackOf(hero);
		if (!Mana.spend(session, hero, attack)) return;
		Combat.Fighter victimFighter = combat.fighter(victim);
		combat.inCombat(session, fighter, now);
		combat.inCombat(victim, victimFighter, now);
		int best = 6 + 2 * hero.getHeroStatsDTO().getLevel();
		boolean hit = random.nextInt(10) != 0;
		int damage = hit ? best / 2 + random.nextInt(best / 2 + 1) : 0;
		int health = Math.max(0, victimHero.getHealth() - damage);
		victimHero.setHealth(health);
		combat.broadcast(hero.getMapId(), null, NetworkEvent.EVENT_CREATURE_ATTACKED, o -> Combat.writeAttack(o, hero.getHeroId(),
				victimHero.getHeroId(), attack, hit ? HitType.HIT : HitType.MISS, damage, health));
		if (flaggedUntil.put(session, now + FLAG_MILLIS) == null) flag(session, PVPType.WHITE_SKULL);
		if (health <= 0) {
			// As a creature's killing blow: the victim sees the respawn table.
			victimFighter.dead = true;
			victimFighter.target = null;
			targets.remove(session);
			targets.remove(victim);
			combat.resync.desync(victim, victimHero);
		}
	}

	/** Under the combat tick: flags that have run out are taken off. */
	void expire(long now) {
		for (Iterator<Map.Entry<WelnoliaSession, Long>> it = flaggedUntil.entrySet().iterator(); it.hasNext();) {
			Map.Entry<WelnoliaSession, Long> entry = it.next();
			if (entry.getValue() <= now || !server.sessions.contains(entry.getKey())) {
				it.remove();
				flag(entry.getKey(), PVPType.NONE);
			}
		}
		targets.keySet().removeIf(session -> !server.sessions.contains(session));
	}

	/** A hero arriving on a map sees its flagged heroes, and its heroes see him if he is flagged. */
	void show(WelnoliaSession session, int mapId) {
		for (WelnoliaSession flagged : flaggedUntil.keySet()) {
			HeroDTO flaggedHero = flagged.hero;
			if (flaggedHero == null || flaggedHero.getMapId() != mapId) continue;
			session.push(NetworkEvent.EVENT_PVP_FLAG, o -> {
				o.writeInt(flaggedHero.getHeroId());
				o.writeByte(PVPType.WHITE_SKULL.id);
			});
			if (flagged == session) combat.broadcast(mapId, session, NetworkEvent.EVENT_PVP_FLAG, o -> {
				o.writeInt(flaggedHero.getHeroId());
				o.writeByte(PVPType.WHITE_SKULL.id);
			});
		}
	}

	private void flag(WelnoliaSession session, PVPType type) {
		HeroDTO hero = session.hero;
		if (hero != null) combat.broadcast(hero.getMapId(), null, NetworkEvent.EVENT_PVP_FLAG, o -> {
			o.writeInt(hero.getHeroId());
			o.writeByte(type.id);
		});
	}

	/** Both in the realm and alive, on one map within ten tiles. */
	private boolean near(WelnoliaSession session, WelnoliaSession other) {
		HeroDTO self = session.hero, otherHero = other.hero;
		return self != null && otherHero != null && !other.arriving && !session.arriving && !combat.fighter(other).dead
				&& otherHero.getMapId() == self.getMapId()
				&& Combat.distance(self.getGridX(), self.getGridY(), otherHero.getGridX(), otherHero.getGridY()) <= 10;
	}

	/** Near, and neither on a safe tile. */
	private boolean fightable(WelnoliaSession session, WelnoliaSession other) throws Exception {
		if (!near(session, other)) return false;
		HeroDTO self = session.hero, otherHero = other.hero;
		RealmMap map = server.map(self.getMapId());
		return !map.isSafe(self.getGridX(), self.getGridY()) && !map.isSafe(otherHero.getGridX(), otherHero.getGridY());
	}
}
