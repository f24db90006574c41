/*
 * Pooled Ashley component that holds an entity's movement direction, elapsed time, speed scale and
 * a queue of Steps. Each Step is either a plain move or a warp that also carries a delay, a
 * duration and an exit target. Latency has a base value, which is set directly or derived from a
 * player count, and a current value that adjustLatency raises by one for each queued step.
 */
package BrabeRen;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import app.item.type.Direction;
import app.item.type.ExitType;
import app.item.type.TeleportMode;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MovementComponent implements Component, Pool.Poolable {

    public Direction state = Direction.NONE;
    public float elapsed = 0;
    public Array<Step> steps = new Array<>();

    public float speedScale = 1f;

    /**
     * This is -1 until setLatency or setLatencyFromCount stores a value, and currentLatency starts
     * from the same -1.
     */
    private float baseLatency = -1f;

    public float currentLatency = baseLatency;

    @Getter
    public static class Step {

        private int x, y;
        private Direction terrain;
        private int delay;
        private int duration;
        private ExitType target;
        private TeleportMode action;

        public Step moveTo(int x, int y, Direction terrain) {
            this.x = x;
            this.y = y;
            this.terrain = terrain;
            this.action = TeleportMode.MOVE;
            return this;
        }
        
        /**
         * Calls moveTo for position and terrain and then overwrites the action with WARP; xorder
         * is stored as delay and moves as duration.
         */
        public Step warpTo(int x, int y, Direction terrain, int xorder, int moves, ExitType target) {
            moveTo(x, y, terrain);
            this.delay = xorder;
            this.duration = moves;
            this.target = target;
            this.action = TeleportMode.WARP;
            return this;
        }
    }

    // Base latency grows with the count, capped at 5.
    public void setLatencyFromCount(int playerCount) {
        
        final float scale = 0.006f;
        final float cap = 5f;
        final float min = 2f + 0.25f;
        
        // Example: 100 players give 100 * 0.006 = 0.6, plus 2.25 makes 2.85. The cap of 5 takes
        // effect from 459 players, since 459 * 0.006 + 2.25 = 5.004.
        var lat = playerCount * scale;
        var min_lat = Math.min(lat + min, cap);

        setLatency(min_lat);
    }

    public void setLatency(float lat) {
        this.baseLatency = lat;
        this.currentLatency = lat;
    }

    // Each queued step adds one to the base latency.
    public void adjustLatency() {

        int size = steps.size;

        if (size == 0) {
            currentLatency = baseLatency;
            return;
        }

        // Example: a base of 2.85 with 3 queued steps gives 5.85. The cap of 5 from
        // setLatencyFromCount is not applied here.
        currentLatency = baseLatency + size;
        
        log.trace("Movement latency adjust [{}]", currentLatency);
    }

    @Override
    public void reset() {
        elapsed = 0;
        speedScale = 1f;
        steps.clear();
        state = Direction.NONE;
    }
}
