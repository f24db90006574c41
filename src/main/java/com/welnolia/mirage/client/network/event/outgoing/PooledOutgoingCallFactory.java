/*
 * Keeps one list of idle call objects for each concrete call class, held in a shared concurrent
 * map. getEvent reuses the first idle object or builds a new one through its no-argument
 * constructor. returnToPool resets an object and appends it to its class's list. Every object
 * handed out is bound to this factory's controller.
 */
package com.welnolia.mirage.client.network.event.outgoing;

import com.welnolia.mirage.client.GameController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PooledOutgoingCallFactory {

    private static final Logger log = LoggerFactory.getLogger(PooledOutgoingCallFactory.class);

    private GameController gameController;
    private ConcurrentHashMap<Class<? extends AbstractPoolableOutgoingCall>, List<AbstractPoolableOutgoingCall>> outgoingEventPool;

    public PooledOutgoingCallFactory(GameController gameController) {
        this.gameController = gameController;
        this.outgoingEventPool = new ConcurrentHashMap<>();
    }

    public <T extends AbstractPoolableOutgoingCall> T getEvent(Class<T> eventType) {
        List<AbstractPoolableOutgoingCall> eventList = this.outgoingEventPool.get(eventType);
        AbstractPoolableOutgoingCall call = null;
        if (eventList != null && !eventList.isEmpty()) {
            // Taking index 0 reuses the object that has waited longest, since returnToPool appends
            // to the end.
            call = eventList.remove(0);
            if (call != null) {
                call.init(this.gameController);
                return (T) call;
            }
        }
        try {
            // newInstance needs a public no-argument constructor, as each call class shown has. If
            // construction fails, the error is logged and null is returned.
            T newEvent = eventType.newInstance();
            newEvent.init(this.gameController);
            call = newEvent;
        } catch (Exception e) {
            log.error("Unable to instantiate specified event", e);
        }
        return (T) call;
    }

    public void returnToPool(AbstractPoolableOutgoingCall event) {
        event.reset();
        Class clazz = event.getClass();
        // A class gets its list the first time one of its objects comes back. The list is
        // synchronized, so single add and remove calls on it are locked.
        if (!this.outgoingEventPool.containsKey(clazz)) {
            this.outgoingEventPool.put(clazz, Collections.synchronizedList(new ArrayList<AbstractPoolableOutgoingCall>()));
        }
        this.outgoingEventPool.get(clazz).add(event);
    }

    /**
     * Drops every idle object, so later getEvent calls build fresh instances.
     */
    public void clear() {
        this.outgoingEventPool.clear();
    }
}
