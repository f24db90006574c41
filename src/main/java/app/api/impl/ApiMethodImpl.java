/*
 * Narrows AbstractApiCall to actions that carry a typed response: run reaches execute, which takes
 * the response from the action and hands action, response, client and connection to doExecute, the
 * one method subclasses must still implement.
 */
package app.api.impl;

import actions.dispatch.ServerConnection;
import app.ClientGame;
import app.network.RespondingAction;
import app.network.ResponseBody;

public abstract class ApiMethodImpl<T extends RespondingAction<R>, R extends ResponseBody> extends AbstractApiCall<T> {

    public abstract void doExecute(T call, R response, ClientGame context, ServerConnection connection);

    public ApiMethodImpl(ClientGame context) {
        super(context);
    }

    // Hands the call's own response on to the concrete implementation
    @Override
    public void execute(T call, ClientGame context, ServerConnection connection) {
        doExecute(call, call.getResponse(), context, connection);
    }
}
