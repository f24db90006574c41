/*
 * Carries one chat message and the channel it targets. build fills both fields, write sends the
 * text and then the channel id, and read restores them in that same order through
 * ChatChannel.forId. reset gives an empty message on the MAP channel.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

@Getter
@ToString
public class ChatMessageRequest extends Action {

    private String message;
    private ChatChannel chatChannel;

    public ChatMessageRequest() {
        super(ActionId.REQUEST_CHAT_MESSAGE);
    }

    public ChatMessageRequest build(String message, ChatChannel chatChannel) {
        this.message = message;
        this.chatChannel = chatChannel;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // writeUTF sends a two-byte length followed by modified UTF-8, so the message must be
        // non-null and encode to at most 65535 bytes.
        stream.writeUTF(this.message);
        // Only the channel id travels, as one byte written after the text; read must consume the
        // same two fields in the same order.
        stream.writeByte(this.chatChannel.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.message = stream.readUTF();
        this.chatChannel = ChatChannel.forId(stream.readByte());
    }

    @Override
    public void reset() {
        this.message = "";
        this.chatChannel = ChatChannel.MAP;
    }

}
