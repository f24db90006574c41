/*
 * Outgoing request to leave a chat channel. The payload after the header is the channel id as one
 * byte.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.type.ChatChannel;

import java.io.DataOutputStream;
import java.io.IOException;

public class LeaveChatChannelCall extends AbstractPoolableOutgoingCall {

    private ChatChannel chatChannel;

    public LeaveChatChannelCall() {
        super(NetworkEvent.EVENT_PLAYER_LEFT_CHAT_CHANNEL);
    }

    public LeaveChatChannelCall load(ChatChannel chatChannel) {
        this.chatChannel = chatChannel;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Only the low eight bits are sent, so an id of 258 goes out as 2.
        dataOut.writeByte(this.chatChannel.id);
    }

    @Override
    public void reset() {

    }
}
