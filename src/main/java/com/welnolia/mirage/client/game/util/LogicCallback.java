package com.welnolia.mirage.client.game.util;

/**
 * Callback handler for responding to asynchronous calls.
 */
public abstract class LogicCallback<T> {

    /**
     * Called with the result once the asynchronous call succeeds.
     */
    public abstract void onSuccess(T response);

}
