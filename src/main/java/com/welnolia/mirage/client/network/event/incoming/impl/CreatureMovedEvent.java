package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.MovingMarkerComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.Direction;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process the {@link NetworkEvent#EVENT_CREATURE_MOVED} buffer
 *
 */
public class CreatureMovedEvent extends AbstractPoolableIncomingEvent {
    //Initialize the logger
    private static final Logger log = LoggerFactory.getLogger(CreatureMovedEvent.class);

    /**
     * MOVE is the default for this class; only CreatureWarpedEvent switches it to WARP while
     * reading.
     */
    public enum MovementType { MOVE, WARP }

    //Vars
    public int creatureId;
    /**
     * readByte is signed, so the start tile coordinates arrive in the range -128 to 127.
     */
    public int fromX;
    public int fromY;
    public Direction direction;
    public MovementType movementType = MovementType.MOVE;

    /**
     * Constructor
     *
     * @param gameController
     */
    public CreatureMovedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_MOVED, gameController, eventFactory, true);
    }

    /**
     * Fill vars with data using a {@link DataInputStream}
     *
     * @param dataIn
     * @throws Exception
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Payload is a 4-byte id, then one byte each for x, y and direction, seven bytes in total.
        this.creatureId = dataIn.readInt();
        this.fromX = dataIn.readByte();
        this.fromY = dataIn.readByte();
        this.direction = Direction.forId(dataIn.readByte());
    }

    /**
     * Process the event buffer
     *
     * @param gameController
     * @param ingameEngine
     * @param assetController
     * @param ingameScreen
     * @param componentRetriever
     * @throws Exception
     */
    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine,
            AssetController assetController, IngameScreen ingameScreen,
            ComponentRetriever componentRetriever, Connection connection) throws Exception {
        //Find the creature that was moved
        Entity creatureEntity = ingameEngine.getCreature(this.creatureId);

        // Unknown creatures are only logged, and the event is not queued.
        if (creatureEntity == null) {
            log.error("Tried to move a creature that we don't know about");
        } else {
            //Create a moving marker component if needed
            if (!componentRetriever.MOVING_MARKER.has(creatureEntity)) {
                MovingMarkerComponent movingMarkerComp = ingameEngine.createComponent(MovingMarkerComponent.class);
                creatureEntity.add(movingMarkerComp);
                //If the entity already has a moving marker component, set its movement direction to Direction.NONE
            } else {
                // An existing marker has its direction cleared to NONE before this move is queued
                // behind it.
                componentRetriever.MOVING_MARKER.get(creatureEntity).direction = Direction.NONE;
            }

            //Add ourselves to the grid movement component's movement queue
            GridMovementComponent gridMovementComp = componentRetriever.GRID_MOVEMENT.get(creatureEntity);
            // The event itself is queued, so its fields must stay intact until it is taken from
            // the queue; readVars overwrites every field on reuse, which is why reset() clears
            // nothing.
            gridMovementComp.movementQueue.add(this);
        }
    }

    @Override
    public void doEvents() throws Exception {
        // Passes a null Connection, so the full doEvents must not rely on that argument.
        GameController gameController = getGameController();
        //Process the event using data stored in our instance vars
        doEvents(getGameController(), gameController.getIngameEngine(), gameController.getAssetController(),
                gameController.getIngameScreen(), gameController.getComponentRetriever(), null);
    }

    /**
     * Hands this instance back to the factory pool; do this only once the movement queue no longer
     * holds it.
     */
    public void returnToPool() {
        getIncomingEventFactory().returnToPool(this);
    }

    @Override
    public void reset() {

    }
}
