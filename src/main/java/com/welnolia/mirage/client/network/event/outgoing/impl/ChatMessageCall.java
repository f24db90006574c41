/*
 * Outgoing chat message. load stores the text and the channel, and writeVars sends the text
 * followed by the channel id as one byte.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.type.ChatChannel;

import java.io.DataOutputStream;
import java.io.IOException;

public class ChatMessageCall extends AbstractPoolableOutgoingCall {

    private String message;
    private ChatChannel chatChannel;

    public ChatMessageCall() {
        super(NetworkEvent.EVENT_CHAT_MESSAGE);
    }

    public ChatMessageCall load(String message, ChatChannel chatChannel) {
        this.message = message;
        this.chatChannel = chatChannel;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // writeUTF writes a two-byte byte-length and then modified UTF-8. Text that encodes to
        // more than 65535 bytes throws, and the base send only prints that error.
        dataOut.writeUTF(this.message);
        // writeByte keeps the low eight bits of the id.
        dataOut.writeByte(this.chatChannel.id);
    }

    @Override
    public void reset() {

    }
}
