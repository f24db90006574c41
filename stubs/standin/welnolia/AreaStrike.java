// Stand-in for the game server's area attacks (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.type.AOECoverage;
import com.welnolia.mirage.client.type.Direction;

/**
 * A creature whose map object names an "aoe" (an AOECoverage) strikes the area around itself,
 * facing the hero it fights, instead of that hero alone: everyone on the map sees the blow on the
 * tiles (EVENT_AOE), and every hero on a tile the pattern marks 1 (as the client's AOEAttackEvent
 * lays the 11 by 11 pattern out for an attack that is not thrown) is hit.
 */
final class AreaStrike {

	private AreaStrike() {
	}

	static void strike(Combat combat, WelnoliaServer server, Combat.Creature creature, long now) {
		Direction direction = creature.direction;
		combat.broadcast(creature.mapId, null, NetworkEvent.EVENT_AOE, o -> {
			o.writeInt(creature.x);
			o.writeInt(creature.y);
			o.writeByte(direction.id);
			o.writeByte(creature.aoe.ordinal());
			o.writeByte(creature.attack.getId());
			o.writeBoolean(false);
		});
		WelnoliaSession fought = creature.target;
		for (WelnoliaSession session : server.sessions) {
			HeroDTO hero = session.hero;
			if (hero != null && !session.arriving && hero.getMapId() == creature.mapId && !combat.fighter(session).dead
					&& covers(creature.aoe, creature.x, creature.y, direction, hero.getGridX(), hero.getGridY())) {
				combat.strikeBack(creature, session, hero, combat.fighter(session), now);
			}
		}
		// A bystander's death leaves the creature on the hero it fights.
		if (fought != null && !combat.fighter(fought).dead) creature.target = fought;
	}

	static boolean covers(AOECoverage coverage, int originX, int originY, Direction direction, int x, int y) {
		if (Math.abs(x - originX) > 5 || Math.abs(y - originY) > 5) return false;
		int translatedX, translatedY;
		switch (direction) {
			case EAST:
				translatedX = originY - y + 5;
				translatedY = originX - x + 5;
				break;
			case SOUTH:
				translatedX = 10 - (originX - x + 5);
				translatedY = 10 - (originY - y + 5);
				break;
			case WEST:
				translatedX = 10 - (originY - y + 5);
				translatedY = 10 - (originX - x + 5);
				break;
			default:
				translatedX = originX - x + 5;
				translatedY = originY - y + 5;
		}
		return coverage.affectedArea[translatedY][translatedX] == 1;
	}
}
