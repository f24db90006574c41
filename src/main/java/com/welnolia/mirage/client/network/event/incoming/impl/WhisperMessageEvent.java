/*
 * Delivers an incoming whisper to the chat table unless the sender is on the player's ignore list.
 * readVars decodes the room id, sender creature id, name, vocation and text. doEvents checks the
 * ignore list by creature id and adds the message to the chat table. It also flags new chat
 * messages on the game table when neither the chat table nor the chatroom selection table is
 * active.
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
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;

public class WhisperMessageEvent extends AbstractPoolableIncomingEvent {
    
    public int creatureId;
    public int whisperCreatureRoomId;
    public String playerName;
    public Vocation vocation;
    public String message;
    
    public WhisperMessageEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_WHISPER_MESSAGE, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The room id precedes the creature id on the wire, the reverse of the field order; both
        // strings use readUTF's length-prefixed modified UTF-8.
        this.whisperCreatureRoomId = dataIn.readInt();
        this.creatureId = dataIn.readInt();
        this.playerName = dataIn.readUTF();
        this.vocation = Vocation.forId(dataIn.readByte());
        this.message = dataIn.readUTF();
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController, IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        // Ignore messages from players we've marked as ignored
        if (!gameController.getPreferencesService().isPlayerIgnored(creatureId)){
            ingameScreen.getAndroidChatTable().addWhisperMessage(whisperCreatureRoomId, creatureId, playerName, vocation, message);
            // Any active table other than the chat table or the chatroom selection table causes
            // the game table to be flagged; with either of those two open, no flag is raised.
            if (!ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatTable()) && !ingameScreen.getActiveTable().equals(ingameScreen.getAndroidChatroomSelectionTable())){
                ingameScreen.getAndroidGameTable().newChatMessages();
            }
        }
        
    }
    
    /**
     * readVars overwrites every field, so reset has nothing to clear.
     */
    @Override
    public void reset() {}

}
