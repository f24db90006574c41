/*
 * Copies the supporter flag and its expiry value from a server command into the shared player data
 * object, so later reads of the player data see the new status.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.PlayerData;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.SupporterStatusChangedCommand;

public class SupporterStatusChangedCommandHandler extends ClientSideActionHandler<SupporterStatusChangedCommand>
{
    public SupporterStatusChangedCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final SupporterStatusChangedCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        final PlayerData playerData = mirageGame.getPlayerData();
        // Both fields are overwritten without comparing them to the stored values, and the expiry
        // is written before the flag.
        playerData.setSupporterUntil(action.getSupporterUntil());
        playerData.setSupporter(action.isSupporter());
    }
}
