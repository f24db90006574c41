package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

/**
 * Processes the {@link NetworkEvent#EVENT_CURRENT_REALM_TIME} event
 *
 */
public class CurrentTimeEvent extends AbstractPoolableIncomingEvent {
    //Instance vars
    private long currentTime;

    /**
     * Constructor
     *
     * @param gameController
     */
    public CurrentTimeEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        // Processes the realm time packet sent by the server.
        super(NetworkEvent.EVENT_CURRENT_REALM_TIME, gameController, eventFactory, true);
    }

    /**
     * Fill vars with data using a {@link DataInputStream}
     *
     * @param dataIn
     * @throws Exception
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Payload is a single 8-byte long, the realm time; no other field is read.
        this.currentTime = dataIn.readLong();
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
        // The time is passed through exactly as received; any conversion is left to the engine.
        ingameEngine.setCurrentRealmTime(this.currentTime, true);
    }

    /**
     * reset() can stay empty because readVars overwrites currentTime on every reuse of a pooled
     * instance.
     */
    @Override
    public void reset() {

    }

}
