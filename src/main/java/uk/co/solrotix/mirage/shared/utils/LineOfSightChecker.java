package uk.co.solrotix.mirage.shared.utils;

import com.badlogic.gdx.math.Bresenham2;
import com.badlogic.gdx.math.GridPoint2;

import java.util.Iterator;

import uk.co.solrotix.mirage.shared.world.MapData;

public class LineOfSightChecker {

    /**
     * Bresenham2 reuses one returned array across calls, so each line must be fully walked before
     * the next call, and concurrent calls would share it.
     */
    private static final Bresenham2 BRESENHAM_2 = new Bresenham2();

    // A Bresenham line can pass through different tiles depending on its direction,
    // so sight counts as clear if either the forward or the reverse line is unblocked.
    public static boolean check(int x1, int y1, int x2, int y2, MapData mapData) {
        boolean forwards = true;
        for (GridPoint2 gridPoint2 : BRESENHAM_2.line(x1, y1, x2, y2)) {
            // lineOfSight set means the tile blocks sight. Both endpoints are on the line, so a
            // blocking start or end tile blocks too. Off-map points give null tile data.
            if (mapData.getTileData(gridPoint2.x, gridPoint2.y).lineOfSight) {
                forwards = false;
                break;
            }
        }
        if (forwards) {
            return true;
        } else {
            for (GridPoint2 gridPoint2 : BRESENHAM_2.line(x2, y2, x1, y1)) {
                if (mapData.getTileData(gridPoint2.x, gridPoint2.y).lineOfSight) {
                    return false;
                }
            }
            return true;
        }
    }

}
