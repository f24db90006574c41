package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.type.MapTravelType;

import java.io.DataInputStream;

/**
 * Process the {@link NetworkEvent#EVENT_CREATURE_WARPED} packet event.
 *
 *
 * Extends from {@link CreatureMovedEvent}. Overrides {@link #readVars(DataInputStream)}
 * to add warp specific code.
 */
public class CreatureWarpedEvent extends CreatureMovedEvent {
    //Vars
    public int newX;
    /**
     * Destination tile, read as signed bytes, so it ranges from -128 to 127, like fromX and fromY.
     */
    public int newY;
    public MapTravelType mapTravelType;

    /**
     * Constructor
     *
     * @param gameController
     */
    public CreatureWarpedEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(gameController, eventFactory);
        // Replaces the event type set by the CreatureMovedEvent constructor, so this instance is
        // tagged as a warp packet.
        setNetworkEvent(NetworkEvent.EVENT_CREATURE_WARPED);
    }

    /**
     * Fill vars with data using a {@link DataInputStream}
     *
     * @param dataIn
     * @throws Exception
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Base fields are read first, so the wire order is id, fromX, fromY, direction, newX,
        // newY, travel type: ten bytes in all.
        super.readVars(dataIn);
        this.newX = dataIn.readByte();
        this.newY = dataIn.readByte();

        //Read the {@link MapTravelType} from its id
        this.mapTravelType = MapTravelType.forId(dataIn.readByte());

        //Set the movement type to warp
        this.movementType = MovementType.WARP;
    }
}
