/*
 * Shows a server chat notification. It always adds the notification to the chat table for the
 * command's channel. Only on non-desktop platforms, and only for the ALL channel, does it also
 * flag the main game table as having new chat messages.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.gdx.Application;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.command.ChatNotificationCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatNotificationCommandHandler extends ClientSideActionHandler<ChatNotificationCommand> {
	private static final Logger log = LoggerFactory.getLogger(ChatNotificationCommandHandler.class);
	
	public ChatNotificationCommandHandler(MirageGame mirageGame) {
		super(mirageGame);
	}

	@Override
	public void handleAction(ChatNotificationCommand command, MirageGame mirageGame, Connection connection) {
		IngameScreen ingameScreen = mirageGame.getIngameScreen();
		
		ingameScreen.getChatGameTable().addNotification(command.getChatChannel(), command.getMessage(), command.getChatMessageType());
		
		// don't notify on desktop
		if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
			// This return comes after the notification was added, so desktop still shows it in the
			// chat table and only skips the new-message flag.
			return;
		}
		
		if (command.getChatChannel() == ChatChannel.ALL) {
			ingameScreen.getMainGameTable().newChatMessages();
		}
	}
}
