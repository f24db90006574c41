/*
 * Marks the local player as in combat when the server reports it, by showing the combat button and
 * setting the in-combat flag in the client's player data.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerInCombatCommand;

public class InCombatCommandHandler extends ClientSideActionHandler<PlayerInCombatCommand> {

    public InCombatCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerInCombatCommand action, MirageGame game, Connection connection) {
        // The button and the flag change together, and the out-of-combat handler reverses both, so
        // keep the two handlers in step.
        game.getIngameScreen().getMainGameTable().getCombatButton().setVisible(true);
        game.getPlayerData().setInCombat(true);
    }
}
