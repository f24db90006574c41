/*
 * Tracks a creature's grid movement: a queue of pending moves, its facing direction, time spent on
 * the current move and a tiles-per-second speed. load sets the base speed, directly or derived
 * from a ping value, and calculateTilesPerSec raises the working speed by one tile/s per queued
 * move. CreatureMove records one step, either a plain move or a warp to a target tile.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.shared.EngineConstants;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.MovementType;

public class GridMovementComponent implements Component, Pool.Poolable, EngineConstants {

    private static final Logger log = LoggerFactory.getLogger(GridMovementComponent.class);

    public Direction direction;
    public Array<CreatureMove> movementQueue;
    public float moveTime;
    /**
     * Base speed from load; -1 until load runs, and reset keeps it, so a pooled instance reuses
     * the last speed.
     */
    private float tilesPerSec;

    /**
     * Working speed: the base speed, plus one per queued move after calculateTilesPerSec.
     */
    public float latencyAdjustedTilesPerSec;

    public GridMovementComponent() {
        this.direction = Direction.NONE;
        this.moveTime = 0f;
        this.movementQueue = new Array<>();

        tilesPerSec = -1f;
        latencyAdjustedTilesPerSec = -1f;
    }

    // Speed in tiles/s grows linearly with the given value, capped at 5 tiles/s.
    public void load(int lastPing) {
        // For a ping of 100 this gives 1.9 + 0.7 = 2.6; the 5.0 cap is reached from a ping of
        // about 443 upward.
        float tilesPerSec = 1.9f + 0.007f * lastPing;
        load(Math.min(tilesPerSec, 5.0f));
    }

    public void load(float tilesPerSec) {
        this.tilesPerSec = tilesPerSec;
        this.latencyAdjustedTilesPerSec = tilesPerSec;
    }

    public void calculateTilesPerSec() {
        // Adjust speed based on how many moves are in the queue.
        if (movementQueue.size == 0) {
            latencyAdjustedTilesPerSec = tilesPerSec;
        }
        else {
            // With a base of 2.6 and three queued moves the working speed becomes 5.6; this sum
            // has no cap, unlike load(int).
            latencyAdjustedTilesPerSec = tilesPerSec + movementQueue.size;
            log.info("Movement latency adjust [{}]", latencyAdjustedTilesPerSec);
        }
    }

    @Override
    public void reset() {
        this.moveTime = 0;
        this.movementQueue.clear();
        this.direction = Direction.NONE;
    }

    public static class CreatureMove {

        private int fromX, fromY, toX, toY;
        private Direction direction;
        private MovementType movementType;
        private MapTravelType mapTravelType;

        public CreatureMove build(int fromX, int fromY, Direction direction) {
            this.fromX = fromX;
            this.fromY = fromY;
            this.direction = direction;
            this.movementType = MovementType.MOVE;
            return this;
        }

        /**
         * Runs the plain build first, then overwrites movementType with WARP; the plain build
         * leaves toX, toY and mapTravelType untouched, so read them only for WARP moves.
         */
        public CreatureMove build(int fromX, int fromY, Direction direction, int toX, int toY,
                                  MapTravelType mapTravelType) {
            this.build(fromX, fromY, direction);
            this.toX = toX;
            this.toY = toY;
            this.mapTravelType= mapTravelType;
            this.movementType = MovementType.WARP;
            return this;
        }

        public int getFromX() {
            return fromX;
        }

        public int getFromY() {
            return fromY;
        }

        public Direction getDirection() {
            return direction;
        }

        public MovementType getMovementType() {
            return movementType;
        }

        public int getToX() {
            return toX;
        }

        public int getToY() {
            return toY;
        }

        public MapTravelType getMapTravelType() {
            return mapTravelType;
        }
    }
}
