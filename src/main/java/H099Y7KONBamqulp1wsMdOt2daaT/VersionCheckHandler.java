/*
 * Processes the handshake reply. It always derives an event id offset from the server time and
 * applies it to the connection. Then it either starts the normal action flow, when the version
 * matches, or shows an update dialog that leads back to the main menu.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;

import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.UpdateDialog;
import app.dialogs.HandshakeCallback;
import app.dialogs.HandshakeResponse;

public class VersionCheckHandler extends ApiMethodImpl<HandshakeCallback, HandshakeResponse>
{
    public VersionCheckHandler(ClientGame client)
    {
        super(client);
    }

    // Builds a three-digit number from the last, third-to-last and second-to-last digits
    private int parseVersionCode(long serverTime)
    {
        // For example, 12345 splits into 1,2,3,4,5 and yields 534. A final 0 drops a digit (1230
        // gives 23), and fewer than three characters throw ArrayIndexOutOfBoundsException.
        String[] parts = String.valueOf(serverTime).split("");
        return Integer.parseInt(parts[parts.length - 1] + parts[parts.length - 3] + parts[parts.length - 2]);
    }

    @Override
    public void doExecute(HandshakeCallback callback, HandshakeResponse response, ClientGame client,
                             ServerConnection connection)
    {
        // The offset is applied before the version check, so it is set even when the version is
        // rejected.
        connection.updateEventIdOffset(parseVersionCode(response.getServerTime()));
        if (response.getHandshakeResponseCode() == HandshakeResponse.HandshakeCode.CORRECT_VERSION)
            connection.sendInitialAction();
        else
            client.getCurrentScreen().showDialog(new UpdateDialog(response.getHandshakeResponseCode(),
                    new MainMenuScreen(client), client));
    }
}
