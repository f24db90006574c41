package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.ChatUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatroomTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.OnlinePlayerLabel;
import uk.co.solrotix.mirage.shared.network.action.command.ChatMessageCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatMessageCommandHandler extends ClientSideActionHandler<ChatMessageCommand> {
	private static final Logger log = LoggerFactory.getLogger(ChatMessageCommandHandler.class);
	
	public ChatMessageCommandHandler(MirageGame mirageGame) {
		super(mirageGame);
	}

	@Override
	public void handleAction(ChatMessageCommand command, MirageGame mirageGame, Connection connection) {
		// Messages from ignored players are dropped entirely: no UI event, no chat entry, no
		// marker and no overhead text.
		if (mirageGame.getPreferencesService().isPlayerIgnored(command.getCreatureId())) {
			return;
		}
		
		IngameScreen ingameScreen = mirageGame.getIngameScreen();
		
		mirageGame.getUiEventService().getInstance(ChatUIEvent.class).build(command.getCreatureId(), command.getMessage(), command.getChatChannel()).fire();
		
		ingameScreen.getChatGameTable().addPlayerMessage(command.getChatChannel(), command.getCreatureId(), command.getMessage(), command.isSupporter());
		
		// CM_MONITOR messages never set a new-message marker. Party chat sets the party marker,
		// and every other channel sets the chat marker.
		if (command.getChatChannel() != ChatChannel.CM_MONITOR) {
			if (command.getChatChannel() == ChatChannel.PARTY_CHAT) {
				ingameScreen.getMainGameTable().newPartyMessages();
			} else {
				ingameScreen.getMainGameTable().newChatMessages();
			}
		}

		// Only map and party chat appear as overhead text above the speaking creature.
		if (command.getChatChannel() == ChatChannel.MAP || command.getChatChannel() == ChatChannel.PARTY_CHAT) {
			addMessageToScreen(command, ingameScreen);
		}
	}
	
	private void addMessageToScreen(final ChatMessageCommand command, final IngameScreen ingameScreen) {
		final Entity creatureEntity = mirageGame.getIngameEngine().getCreature(command.getCreatureId());

		if (creatureEntity == null) {
			// we can't find anyone to add the message to!
			return;
		}
		
		// check party chat
		if (command.getChatChannel() == ChatChannel.PARTY_CHAT && creatureEntity.equals(mirageGame.getIngameEngine().getPlayerEntity())) {
			// party chat messages aren't added to the local player
			return;
		}
		
		// The speaker's name is looked up in the MAP chatroom list even for party messages. A
		// speaker missing from that list gets no overhead text.
		ChatroomTable chatroomTable = ingameScreen.getChatGameTable().getChatroomView(ChatChannel.MAP);
	
		if (chatroomTable == null) {
			// somehow, the map chat couldn't be found!  this shouldn't happen
			return;
		}
		
		// now try and retrieve the player label of the player who spoke
		OnlinePlayerLabel playerLabel = chatroomTable.getChatroomPlayerList().getPlayerLabel(command.getCreatureId());
								
		final String playerName = playerLabel == null ? null : playerLabel.getPlayerName();
		
		if (playerName == null) {
			// we can't find the player, just don't add the message to the player
			return;
		}
		
		// The message is trimmed first so surrounding whitespace does not lengthen the display
		// time.
		String actualMessage = command.getMessage().trim();
		
		// auto adjust the duration based on the length of the string
		float duration = 5; // 5 seconds minimum
		// The duration is 5 seconds plus 0.05 seconds per character past 50. For example, a
		// 90-character message shows for 7 seconds.
		if (actualMessage.length() > 50) {
			duration += 0.05 * (actualMessage.length() - 50);
		}
			
		// Map chat and party chat use different overhead text colours.
		final Color colour = command.getChatChannel() == ChatChannel.MAP ? Color.valueOf("#fffce8") : Color.valueOf("#33dfff");
		
		// add the text to the creature
		mirageGame.getIngameEngine().getSystem(HudRenderSystem.class).addText(creatureEntity, true, actualMessage, colour, false, duration, mirageGame.getAssetController().getSkin());	
	}
}
