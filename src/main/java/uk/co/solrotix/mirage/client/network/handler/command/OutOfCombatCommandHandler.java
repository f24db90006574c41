/*
 * Undoes the in-combat handler when the server reports that the player has left combat. It hides
 * the combat button and clears the in-combat flag in the client's player data, keeping the two in
 * agreement.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.PlayerOutOfCombatCommand;

public class OutOfCombatCommandHandler  extends ClientSideActionHandler<PlayerOutOfCombatCommand> {

    public OutOfCombatCommandHandler(MirageGame mirageGame) {
        super(mirageGame);
    }

    @Override
    public void handleAction(PlayerOutOfCombatCommand action, MirageGame game, Connection connection) {
        game.getIngameScreen().getMainGameTable().getCombatButton().setVisible(false);
        game.getPlayerData().setInCombat(false);
    }
}
