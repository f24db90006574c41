/*
 * Reacts to a server shutdown command by showing a notification, but only while the in-game screen
 * is the one being displayed.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.command.ServerShutdownCommand;

public class ServerShutdownCommandHandler extends ClientSideActionHandler<ServerShutdownCommand>
{
    public ServerShutdownCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final ServerShutdownCommand action,
                             final MirageGame mirageGame,
                             final Connection connection)
    {
        final IngameScreen ingameScreen = mirageGame.getIngameScreen();
        // The notification is pushed only when the in-game screen is current, because it is built
        // from that screen's own tables.
        if (mirageGame.getScreen().equals(ingameScreen))
        {
            // The current active table is passed into load, and whatever load returns becomes the
            // new active table.
            ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Server Shutdown", "The server is shutting down!",
                    mirageGame.getIngameScreen().getActiveTable()));
        }
    }
}
