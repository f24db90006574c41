/*
 * Writes the server's replies to a chat command into the chat table. Every message in the response
 * is added as a notification in the order the response lists it. Each message keeps its own chat
 * message type.
 */
package uk.co.solrotix.mirage.client.network.handler.responding.ingame;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideRespondingActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.chatcommand.ChatCommandResponse;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatCommandResponseHandler extends ClientSideRespondingActionHandler<ChatCommandCallback, ChatCommandResponse>
{

	public ChatCommandResponseHandler(MirageGame game)
	{
		super(game);
	}

	@Override
	public void handleResponse(final ChatCommandCallback chatCommandCallback, final ChatCommandResponse chatCommandResponse, final MirageGame game, final Connection connection)
	{
		final IngameScreen ingameScreen = game.getIngameScreen();
		// The channel is read once, before the loop, so all messages from one response go to the
		// channel that was active when handling began.
		final ChatChannel activeChatChannel = ingameScreen.getChatGameTable().getActiveChatChannel();
		
		// An empty message list adds nothing to the chat.
		for (final ChatCommandResponse.CommandResponseMessage commandResponseMessage : chatCommandResponse.getCommandResponseMessages())
		{
			ingameScreen.getChatGameTable().addNotification(activeChatChannel, commandResponseMessage.getMessage(), commandResponseMessage.getChatMessageType());
		}
	}
}
