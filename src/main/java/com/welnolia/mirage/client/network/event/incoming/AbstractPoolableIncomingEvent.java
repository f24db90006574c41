/*
 * Adds pooling to incoming events: once the event's work has run, the instance goes back to the
 * PooledIncomingEventFactory that built it, ready to be handed out again.
 */
package com.welnolia.mirage.client.network.event.incoming;

import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvent;

public abstract class AbstractPoolableIncomingEvent extends AbstractIncomingEvent implements Pool.Poolable{
    private PooledIncomingEventFactory incomingEventFactory;

    public AbstractPoolableIncomingEvent(NetworkEvent networkEvent, GameController gameController, PooledIncomingEventFactory incomingEventFactory, boolean ingameLogicEvent) {
        super(networkEvent, gameController, ingameLogicEvent);
        this.incomingEventFactory = incomingEventFactory;
    }

    @Override
    public void doEvents() throws Exception {
        super.doEvents();
        // Skipped when super.doEvents throws, so a failed event is not pooled. A returned instance
        // is reset and may be handed to another caller, so callers must not keep it.
        if(incomingEventFactory != null) {
            incomingEventFactory.returnToPool(this);
        }
    }

    protected PooledIncomingEventFactory getIncomingEventFactory(){
        return this.incomingEventFactory;
    }
}
