/*
 * Passes a whisper notification, with its room id, message and message type, straight to the chat
 * table with no filtering, whereas whisper messages are dropped for ignored players.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.shared.network.action.command.WhisperNotificationCommand;

public class WhisperNotificationCommandHandler extends ClientSideActionHandler<WhisperNotificationCommand>
{
    public WhisperNotificationCommandHandler(final MirageGame mirageGame)
    {
        super(mirageGame);
    }

    @Override
    public void handleAction(final WhisperNotificationCommand action, final MirageGame mirageGame,
                             final Connection connection)
    {
        mirageGame.getIngameScreen().getChatGameTable().addWhisperNotification(action.getWhisperCreatureRoomId(), action.getMessage(), action.getChatMessageType());
    }
}
