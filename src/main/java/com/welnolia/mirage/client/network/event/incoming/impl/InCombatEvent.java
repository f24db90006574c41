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
 * Processes the {@link NetworkEvent#EVENT_PLAYER_IN_COMBAT} event
 *
 */
public class InCombatEvent extends AbstractPoolableIncomingEvent {
    
    /**
     * Constructor
     *
     * @param gameController
     */
    public InCombatEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        // The packet carries no payload, so readVars reads nothing and the handler acts on arrival
        // alone.
        super(NetworkEvent.EVENT_PLAYER_IN_COMBAT, gameController, eventFactory, true);
    }

    /**
     * Fill vars with data using a {@link DataInputStream}
     *
     * @param dataIn
     * @throws Exception
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
    }

    /**
     * Process the event buffer
     *
     * @param gameController
     * @param ingameEngine
     * @param assetController
     * @param ingameScreen
     * @param componentRetriever
     * @param connection 
     * @throws Exception
     */
    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine,
            AssetController assetController, IngameScreen ingameScreen,
            ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // Only shows the combat button; nothing in this event hides it again.
        ingameScreen.getAndroidGameTable().getCombatButton().setVisible(true);
    }
    
    /**
     * There are no fields, so reset has nothing to clear.
     */
    @Override
    public void reset() {
        
    }
}
