/*
 * Base handler for one action type; run forwards the action to execute with the stored client and
 * that client's connection, fetched anew on each run.
 */
package app.api.impl;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.network.Action;

public abstract class AbstractApiCall<T extends Action> {

    protected ClientGame client;

    public abstract void execute(T call, ClientGame context, ServerConnection connection);

    public AbstractApiCall(ClientGame context) {
        this.client = context;
    }

    public void run(T call) {
        execute(call, this.client, this.client.getConnection());
    }
}
