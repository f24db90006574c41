// Stand-in for the game server's position synchronisation (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.network.NetworkEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * A hero the server moves itself (a respawn) is told his position is no longer his client's to
 * drive, which stops his input; once his client has arrived where the server put him, he is told
 * it is synchronised again.
 */
class Resync {

	private final Set<WelnoliaSession> moved = new HashSet<>();

	void desync(WelnoliaSession session) {
		moved.add(session);
		session.push(NetworkEvent.EVENT_POSITION_DESYNCHRONISED, o -> { });
	}

	void arrived(WelnoliaSession session) {
		if (moved.remove(session)) session.push(NetworkEvent.EVENT_POSITION_RESYNCHRONISED, o -> { });
	}
}
