/*
 * Immutable warp target held in public final fields: a destination map, tile x and y, and a
 * direction. The constructor fixes all of them and does no checks.
 */
package com.welnolia.mirage.client.game.world;

import com.welnolia.mirage.client.type.Direction;

/**
 * Where a warp tile leads. A map of -1 means the warp stays on the current map.
 */
public class WarpData {

    public final int map;
    public final int x;
    public final int y;
    public final Direction direction;

    public WarpData(int map, int x, int y, Direction direction) {
        this.map = map;
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

}
