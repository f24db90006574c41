package app.api.impl;

import actions.dispatch.PartyStatus;
import app.network.Action;
import client.GameContext;

public abstract class AbstractApiCall<T extends Action> {

    protected GameContext client;

    public abstract void execute(T call, GameContext context, PartyStatus partyStatus);

    public AbstractApiCall(GameContext context) {
        this.client = context;
    }

    /**
     * Runs with the context given at construction, reading its party status afresh on every run.
     */
    public void run(T call) {
        execute(call, this.client, this.client.getPartyStatus());
    }
}
