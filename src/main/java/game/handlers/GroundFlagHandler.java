/*
 * Hands each vitals-modifier command, as received, to the client's entity factories, which build
 * an effect entity from it; the handler keeps no state of its own.
 */
package game.handlers;

import actions.dispatch.ServerConnection;
import app.api.impl.AbstractApiCall;
import commands.AddVitalsModifierCommand;
import app.ClientGame;

public class GroundFlagHandler extends AbstractApiCall<AddVitalsModifierCommand> {

    public GroundFlagHandler(ClientGame client) {
        super(client);
    }

    @Override
    public void execute(AddVitalsModifierCommand addVitalsModifierCommand, ClientGame client, ServerConnection connection) {
        client.getEntityFactories().createEffectEntity(addVitalsModifierCommand);
    }
}
