// Stand-in for the game server's area attacks (part of the welnolia game server stand-in; the server is not rebuilt here).
package standin.welnolia;

import com.welnolia.mirage.client.type.AOECoverage;
import com.welnolia.mirage.client.type.Direction;

/**
 * A creature whose map object names an "aoe" (an AOECoverage) strikes the area around itself,
 * facing the hero it fights, instead of that hero alone: every hero on a tile the pattern marks 1
 * (as the client's AOEAttackEvent lays the 11 by 11 pattern out for an attack that is not thrown)
 * is hit.
 */
final class AreaStrike {

	private AreaStrike() {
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
