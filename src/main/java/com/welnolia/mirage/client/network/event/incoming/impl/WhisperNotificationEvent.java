/*
 * Passes a server notice for a whisper room straight to the chat table. readVars decodes the room
 * id, the text and a ChatNotificationType byte. doEvents hands all three to addWhisperNotification
 * without checking the current screen or the ignore list.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ChatNotificationType;

import java.io.DataInputStream;

public class WhisperNotificationEvent extends AbstractPoolableIncomingEvent {
    
    public int whisperCreatureRoomId;
    public String message;
    private ChatNotificationType chatNotificationType;
    
    public WhisperNotificationEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_WHISPER_NOTIFICATION, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Read order is room id int, UTF string, then the type byte, which
        // ChatNotificationType.forId decodes.
        this.whisperCreatureRoomId = dataIn.readInt();
        this.message = dataIn.readUTF();
        this.chatNotificationType = ChatNotificationType.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        ingameScreen.getAndroidChatTable().addWhisperNotification(whisperCreatureRoomId, message, chatNotificationType);
    }
    
    /**
     * readVars overwrites every field, so reset has nothing to clear.
     */
    @Override
    public void reset() {}

}
