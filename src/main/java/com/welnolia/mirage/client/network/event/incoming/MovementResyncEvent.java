/*
 * Marks the player's position as back in sync with the server. The message has no payload, so
 * readVars reads nothing, and doWork sets the flag that the desync event clears.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class MovementResyncEvent extends AbstractIngamePoolableEvent {

    public MovementResyncEvent(GameController gameController, EventFactory eventFactory) {
        super(15, gameController, eventFactory);
        // Like the desync event, this one turns the inherited ingameLogicEvent flag off in its
        // constructor.
        ingameLogicEvent = false;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
    }

    @Override
    public void doWork() throws Exception {
        ThePlayerComponent thePlayerComp = componentRetriever.THE_PLAYER.get(ingameEngine.getPlayerEntity());
        thePlayerComp.isPositionSynchronisedWithServer = true;
    }

    @Override
    public void reset() {

    }
}
