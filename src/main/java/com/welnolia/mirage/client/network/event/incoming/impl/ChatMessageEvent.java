/*
 * Handles a chat line from a creature: readVars reads the sender id, text and channel, and
 * doEvents acts on them. Messages from players ignored in preferences are dropped entirely.
 * Otherwise the line goes into the chat table, and the game table is flagged for new messages when
 * neither chat view is showing. On the MAP channel, two floating yellow text entities, the
 * speaker's name and the message, are also placed at the speaker's position and expire on their
 * own.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.ExpiringComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.chat.ChatroomView;
import com.welnolia.mirage.client.screen.ingame.table.chat.OnlinePlayerLabel;
import com.welnolia.mirage.client.type.ChatChannel;

import java.io.DataInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatMessageEvent extends AbstractPoolableIncomingEvent {
	
	private static final Logger log = LoggerFactory.getLogger(ChatMessageEvent.class);
	
	/**
	 * Public and overwritten by each readVars; reset leaves them as they are.
	 */
	public int creatureId;
	public String message;
	public ChatChannel chatChannel;
	
	public ChatMessageEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
		super(NetworkEvent.EVENT_CHAT_MESSAGE, gameController, eventFactory, true);
	}

	@Override
	public void readVars(DataInputStream dataIn) throws Exception {
		// Wire order: int creature id, UTF message, then channel byte.
		creatureId = dataIn.readInt();
		message = dataIn.readUTF();
		chatChannel = ChatChannel.forId(dataIn.readByte());
	}

	@Override
	public void doEvents(GameController gameController,IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever,
			Connection connection) throws Exception {
		// The ignore check guards everything below, including the on-screen text.
		if (!gameController.getPreferencesService().isPlayerIgnored(creatureId)) {
			ingameScreen.getAndroidChatTable().addMessage(chatChannel, creatureId, message);
			
			//don't print notification on the gameTable if they are viewing it on the current table
			if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatTable()) &&
					!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatroomSelectionTable())) {
				// Flags new messages for MAP, whisper, CM and ALL channels, and for whichever
				// channel the chat table currently has selected.
				if (chatChannel == ChatChannel.MAP || chatChannel == ChatChannel.WHISPER_CHAT ||
						chatChannel == ChatChannel.CM_CHAT ||
						chatChannel == ingameScreen.getAndroidChatTable().getActiveChatChannel() ||
						chatChannel == ChatChannel.ALL) {
					ingameScreen.getAndroidGameTable().newChatMessages();
				}
			}
			
			//If this is on the MAP channel, add the text to the world
			if (chatChannel == ChatChannel.MAP) {
				// The message is already in the chat list at this point; a missing creature only
				// skips the world text and logs an error.
				Entity creatureEntity = gameController.getIngameEngine().getCreature(creatureId);
				if (creatureEntity == null) {
					log.error("Tried to add an on-screen chat message for a creature we didn't know about");
				}
				else {
					ChatroomView mapChatroomView = ingameScreen.getAndroidChatTable().getChatroomView(ChatChannel.MAP);
					if (mapChatroomView != null) {
						//No point adding text if we don't know about the player
						OnlinePlayerLabel onlinePlayerLabel = mapChatroomView.getChatroomPlayerList().getPlayerLabel(creatureId);
						// The name comes from the MAP chatroom's player list; with no label there,
						// no world text is shown.
						String playerName = onlinePlayerLabel != null ? onlinePlayerLabel.getPlayerName() : null;
						if (playerName != null) {
							// The creature's render position is copied once, so the text stays
							// where the speaker stood rather than following them.
							RenderPositionComponent renderPositionComp = componentRetriever.RENDER_POSITION.get(creatureEntity);
							TextComponent nameComp = ingameEngine.createComponent(TextComponent.class);
							nameComp.load(playerName + ":", Color.YELLOW);
							RenderPositionComponent nameRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
							nameRenderPositionComp.load(renderPositionComp.getX(), renderPositionComp.getY());
							// The name sits 14 above the anchor and the message 8 above, so the
							// name reads first.
							nameRenderPositionComp.yOffset = 14f;
							ExpiringComponent nameExpiringComp = ingameEngine.createComponent(ExpiringComponent.class);
							// Both text entities get the same 5f lifetime with NORMAL expiry, so
							// they vanish together.
							nameExpiringComp.load(5f, false, ExpiringComponent.ExpirationType.NORMAL);
							Entity nameTextEntity = ingameEngine.createEntity();
							nameTextEntity.add(nameComp);
							nameTextEntity.add(nameRenderPositionComp);
							nameTextEntity.add(nameExpiringComp);
							
							ingameEngine.addEntity(nameTextEntity);
							
							TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
							// A message of 30 or more characters is cut to its first 25, trimmed,
							// plus "...". A 40-character line shows 28 at most; a 29-character one
							// is shown whole after trimming.
							textComp.load(message.length() >= 30 ? message.substring(0, 25).trim() + "..." : message.trim(), Color.YELLOW);
							RenderPositionComponent textRenderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
							textRenderPositionComp.load(renderPositionComp.getX(), renderPositionComp.getY());
							textRenderPositionComp.yOffset = 8f;
							ExpiringComponent expiringComp = ingameEngine.createComponent(ExpiringComponent.class);
							expiringComp.load(5f, false, ExpiringComponent.ExpirationType.NORMAL);
							Entity onscreenTextEntity = ingameEngine.createEntity();
							onscreenTextEntity.add(textComp);
							onscreenTextEntity.add(textRenderPositionComp);
							onscreenTextEntity.add(expiringComp);
										
							ingameEngine.addEntity(onscreenTextEntity);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void reset() {}

}
