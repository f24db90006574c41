package game.handlers;

import actions.dispatch.Views;
import app.api.impl.AbstractApiCall;
import commands.Messages;
import core.GameClient;

public class GroundFlagHandler extends AbstractApiCall<Messages.AddVitalsModifierCommand> {

    public GroundFlagHandler(GameClient client) {
        super(client);
    }

    /**
     * Forwards the whole command unchanged to the UI handler, with no checks here.
     */
    @Override
    public void execute(Messages.AddVitalsModifierCommand addVitalsModifierCommand, GameClient client, Views.ServerConnection connection) {
        client.getUiHandler().applyVitalsModifier(addVitalsModifierCommand);
    }
}
