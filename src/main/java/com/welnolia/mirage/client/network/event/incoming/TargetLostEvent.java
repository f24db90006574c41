/*
 * Clears the local player's current target when the server says it was lost. The message has no
 * payload, so readVars reads nothing and doWork only calls clearTarget on the player's target
 * component.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.EventFactory;

import java.io.DataInputStream;

public class TargetLostEvent extends AbstractIngamePoolableEvent {

    public TargetLostEvent(GameController gameController, EventFactory eventFactory) {
        super(20, gameController, eventFactory);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {

    }

    @Override
    public void doWork() throws Exception {
        componentRetriever.PLAYER_TARGET.get(ingameEngine.getPlayerEntity()).clearTarget();
    }

    @Override
    public void reset() {

    }
}
