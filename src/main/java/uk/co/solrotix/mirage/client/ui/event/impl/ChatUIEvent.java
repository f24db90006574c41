/*
 * Carries one chat message to UI handlers: the sending creature's id, the text and the channel.
 */
package uk.co.solrotix.mirage.client.ui.event.impl;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatUIEvent extends UIEvent {
    private int creatureId;
    private String message;
    private ChatChannel chatChannel;

    public int getCreatureId(){
        return this.creatureId;
    }

    public String getMessage() {
        return message;
    }

    public ChatChannel getChatChannel(){
        return this.chatChannel;
    }

    /**
     * Fills the event after UIEventPool.getEvent and returns it, so the call can chain into
     * fire().
     */
    public ChatUIEvent build(int creatureId, String message, ChatChannel chatChannel){
        this.creatureId = creatureId;
        this.message = message;
        this.chatChannel = chatChannel;

        return this;
    }

    @Override
    public void reset() {
        // Resets to id -1, empty text and the MAP channel, so a recycled event holds no null
        // message until build runs again.
        this.creatureId = -1;
        this.message = "";
        this.chatChannel = ChatChannel.MAP;
    }
}
