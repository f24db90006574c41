/*
 * Marks the player's position as out of sync with the server when this notice arrives. The message
 * carries no payload, so readVars reads nothing, and doWork clears a flag on the player component.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class MovementDesyncEvent extends AbstractIngamePoolableEvent {

    public MovementDesyncEvent(GameController gameController, EventFactory eventFactory) {
        super(14, gameController, eventFactory);
        // Cleared in the constructor, so every instance of this event has the inherited flag off.
        ingameLogicEvent = false;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
    }

    @Override
    public void doWork() throws Exception {
        ThePlayerComponent thePlayerComp = componentRetriever.THE_PLAYER.get(ingameEngine.getPlayerEntity());
        thePlayerComp.isPositionSynchronisedWithServer = false;
    }

    @Override
    public void reset() {

    }
}
