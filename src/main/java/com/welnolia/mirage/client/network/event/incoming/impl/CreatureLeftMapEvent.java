/*
 * Handles the server's notice that a creature has left the current map by removing that creature
 * from the client's engine. readVars must run first. It reads an int creature id and then one byte
 * that is turned into a travel type, and doEvents acts on those stored fields. For a warp, a warp
 * effect is attached to the creature if it is still known. The creature is removed by id whatever
 * the travel type.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.MapTravelType;

import java.io.DataInputStream;

/**
 * Process the {@link NetworkEvent#EVENT_CREATURE_LEFT_MAP} packet
 *
 */
public class CreatureLeftMapEvent extends AbstractPoolableIncomingEvent {
    //Vars
    private int creatureId;
    /**
     * Decoded from a single byte by MapTravelType.forId; doEvents only checks whether it equals
     * WARP.
     */
    private MapTravelType mapTravelType;

    /**
     * Constructor
     *
     * @param gameController
     */
    public CreatureLeftMapEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_LEFT_MAP, gameController, eventFactory, true);
    }

    /**
     * Fill vars with data using a {@link DataInputStream}
     *
     * @param dataIn
     * @throws Exception
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Read order follows the packet: a 4-byte int id, then the 1-byte travel type. Swapping
        // these reads would misparse both values.
        this.creatureId = dataIn.readInt();
        //Read the {@link MapTravelType} from its id
        this.mapTravelType = MapTravelType.forId(dataIn.readByte());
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
        // The warp effect is handled before removal because it needs the entity that getCreature
        // still returns at this point.
        if (this.mapTravelType == MapTravelType.WARP) {
            Entity entity = ingameEngine.getCreature(this.creatureId);

            // getCreature gives null for a creature the client does not know. In that case the
            // effect is skipped, but removal below still runs.
            if (entity != null) {
                CreatureUtils.addWarpPoof(entity, ingameEngine, assetController, componentRetriever);
            }
        }

        // Reached for every travel type, including when the lookup above found nothing.
        ingameEngine.removeCreature(this.creatureId);
    }

    /**
     * Nothing needs clearing, since readVars overwrites both fields on each use.
     */
    @Override
    public void reset() {

    }
}
