/*
 * Applies a server-sent intoxication level to the client's player data and shows or hides the
 * drunk indicator button to match.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.SetIntoxicationCommand;

public class SetIntoxicationCommandHandler extends ClientSideActionHandler<SetIntoxicationCommand>
{
    public SetIntoxicationCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final SetIntoxicationCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        mirageGame.getPlayerData().setIntoxication(action.getIntoxication());
        // The button is shown only for a strictly positive level, so a level of 3 shows it while 0
        // or any negative value hides it.
        mirageGame.getIngameScreen().getMainGameTable().getDrunkButton().setVisible(action.getIntoxication() > 0);
    }
}
