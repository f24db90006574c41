/*
 * Holds pending callbacks keyed by callback key in a synchronized Hashtable, shared through the
 * single enum instance.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback;

import java.util.Hashtable;

public enum CallbackManager {

    INSTANCE;

    private Hashtable<Integer, AbstractCallback> callbacks = new Hashtable<Integer, AbstractCallback>();

    public AbstractCallback getCallback(int callbackKey) {
        // This uses remove rather than get, so each callback can be fetched only once, and an
        // unknown key returns null.
        return callbacks.remove(callbackKey);
    }

    public void putCallback(int callbackKey, AbstractCallback callback) {
        callbacks.put(callbackKey, callback);
    }
}
