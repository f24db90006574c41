/*
 * Decides whether a straight grid line between two tiles passes only through existing, unblocked
 * tiles. It walks Bresenham points from start to end, and when that pass meets a missing or
 * blocked tile it tries the reversed line, so one clear direction is enough.
 */
package game.util;

import app.ecs.MapManager;

import com.badlogic.gdx.math.Bresenham2;
import com.badlogic.gdx.math.GridPoint2;

import game.map.Tile;

public class LineOfSight {

    private static final Bresenham2 bresenham = new Bresenham2();

    public static boolean hasLineOfSight(
        final int startX, final int startY,
        final int endX,   final int endY,
        final MapManager map) {
        for (final GridPoint2 position : bresenham.line(startX, startY, endX, endY)) {
            final Tile tile = map.getTile(position.x, position.y);
            if (tile == null || tile.isLineOfSightBlocked()) {
                // Blocked one way: the line is checked again in the opposite direction
                for (final GridPoint2 p : bresenham.line(endX, endY, startX, startY)) {
                    final Tile t = map.getTile(p.x, p.y);
                    if (t == null || t.isLineOfSightBlocked()) {
                        return false;
                    }
                }
                // The reverse line was fully clear, so sight is granted even though the forward
                // line was blocked.
                break;
            }
        }

        return true;
    }
}
