/*
 * Base for events received from the server. It stores the NetworkEvent kind, the GameController
 * and an in-game logic flag. It turns the no-argument doEvents into a call on the six-argument
 * doEvents, passing the engine, asset controller, screen, component retriever and connection taken
 * from the controller. Subclasses supply readVars to take their payload from a DataInputStream,
 * and the six-argument doEvents to act on it.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.GameEvent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

import java.io.DataInputStream;

public abstract class AbstractIncomingEvent implements GameEvent {
    private NetworkEvent networkEvent;
    private GameController gameController;
    /**
     * Only stored and reported by isIngameLogicEvent; nothing here changes behaviour based on it.
     */
    private boolean ingameLogicEvent;

    public AbstractIncomingEvent(NetworkEvent networkEvent, GameController gameController, boolean ingameLogicEvent) {
        this.networkEvent = networkEvent;
        this.gameController = gameController;
        this.ingameLogicEvent = ingameLogicEvent;
    }

    @Override
    public void doEvents() throws Exception {
        // The collaborators are fetched from the controller on every call rather than cached, so a
        // controller swapped in by setGameController is used on the next run.
        doEvents(gameController,
                gameController.getIngameEngine(),
                gameController.getAssetController(),
                gameController.getIngameScreen(),
                gameController.getComponentRetriever(),
                gameController.getConnection());
    }

    public boolean isIngameLogicEvent() {
        return ingameLogicEvent;
    }

    protected GameController getGameController() {
        return this.gameController;
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    public NetworkEvent getNetworkEvent() {
        return this.networkEvent;
    }

    protected void setNetworkEvent(NetworkEvent networkEvent) {
        this.networkEvent = networkEvent;
    }

    public abstract void readVars(DataInputStream input) throws Exception;

    protected abstract void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception;

}
