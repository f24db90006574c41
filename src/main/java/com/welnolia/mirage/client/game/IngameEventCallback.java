/*
 * Base for events that carry no payload: readVars consumes nothing from the stream and reset has
 * nothing to clear, so subclasses supply only their own behaviour.
 */
package com.welnolia.mirage.client.game;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;

import java.io.DataInputStream;

public abstract class IngameEventCallback extends AbstractPoolableIncomingEvent {

    public IngameEventCallback(GameController gameController) {
        super(null, gameController, null, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // no variables
    }

    @Override
    public void reset() {
        // no variables
    }

}
