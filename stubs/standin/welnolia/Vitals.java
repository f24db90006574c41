// Stand-in for the game server's game-master vitals line (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;

/**
 * A game master sets a hero's health and mana (the console's `vitals` line): his client is told
 * all his vitals, and the others on his map see his health.
 */
final class Vitals {

	private Vitals() {
	}

	/**
	 * Health is kept within 1 and its maximum, mana within 0 and its maximum.
	 *
	 * @return false if the hero is not in the realm
	 */
	static boolean set(WelnoliaServer server, String heroName, int health, int mana) {
		synchronized (server) {
			HeroDTO hero = server.heroNamed(heroName);
			for (WelnoliaSession session : server.sessions) {
				if (hero != null && session.hero == hero) {
					int maxHealth = WelnoliaServer.maxHealth(hero), maxMana = WelnoliaServer.maxMana(hero);
					hero.setHealth(Math.max(1, Math.min(maxHealth, health)));
					hero.setMana(Math.max(0, Math.min(maxMana, mana)));
					session.push(NetworkEvent.EVENT_PLAYER_VITALS_CHANGED, o -> {
						o.writeInt(hero.getHealth());
						o.writeInt(maxHealth);
						o.writeInt(hero.getMana());
						o.writeInt(maxMana);
					});
					server.combat.broadcast(hero.getMapId(), session, NetworkEvent.EVENT_CREATURE_VITALS_CHANGED, o -> {
						o.writeInt(hero.getHeroId());
						o.writeInt(hero.getHealth());
						o.writeInt(maxHealth);
					});
					return true;
				}
			}
			return false;
		}
	}
}
