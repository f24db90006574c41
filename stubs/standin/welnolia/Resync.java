// Stand-in for the game server's position synchronisation (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * A hero who dies no longer drives his position: the server holds it until it puts him where he
 * respawns, so his client is told it is desynchronised (which stops his input, keys included);
 * once his client has arrived there (in this session or, had he left dead, a later one) he is told
 * it is synchronised again.
 */
class Resync {

	/** Ids of the heroes whose position the server holds. */
	private final Set<Integer> held = new HashSet<>();

	void desync(WelnoliaSession session, HeroDTO hero) {
		held.add(hero.getHeroId());
		session.push(NetworkEvent.EVENT_POSITION_DESYNCHRONISED, o -> { });
	}

	void arrived(WelnoliaSession session, HeroDTO hero) {
		if (held.remove(hero.getHeroId())) session.push(NetworkEvent.EVENT_POSITION_RESYNCHRONISED, o -> { });
	}
}
