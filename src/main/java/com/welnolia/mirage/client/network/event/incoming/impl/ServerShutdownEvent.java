/*
 * Shows an in-game notification that the server is shutting down. doEvents acts only when the game
 * controller's current screen is the in-game screen, so the message is ignored on any other
 * screen.
 */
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

public class ServerShutdownEvent extends AbstractPoolableIncomingEvent {
    
    public ServerShutdownEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_SERVER_SHUTDOWN, gameController, eventFactory, true);
    }

    /**
     * The message has no body, so no bytes are consumed from the stream.
     */
    @Override
    public void readVars(DataInputStream dataIn) throws Exception {}

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // Only load the notification when we're actually in the game
        if (gameController.getScreen().equals(ingameScreen)){
            // The notification table is loaded with a title, the text and the table that is active
            // at this moment, and the table returned by load becomes the active one.
            ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Server Shutdown", 
                    "The server is shutting down in 1 minute!", 
                    gameController.getIngameScreen().getActiveTable()));
        }
    }
    
    /**
     * There are no fields, so reset has nothing to clear.
     */
    @Override
    public void reset() {}

}
