package app.api.impl;

import actions.dispatch.PartyStatus;
import app.network.Account2;
import app.network.DrawBatch;
import client.GameContext;

/**
 * Concrete calls whose Action carries its own response of type R; subclasses get that response
 * already taken from the call.
 */
public abstract class ApiMethodImpl<T extends Account2<R>, R extends DrawBatch> extends AbstractApiCall<T> {

    public abstract void doExecute(T call, R response, GameContext context, PartyStatus partyStatus);

    public ApiMethodImpl(GameContext context) {
        super(context);
    }

    // Hands the call's own response on to the concrete implementation
    @Override
    public void execute(T call, GameContext context, PartyStatus partyStatus) {
        doExecute(call, call.getResponse(), context, partyStatus);
    }
}
