/*
 * Carries a chat message and the channel it targets. readFrom and writeTo must keep the same field
 * order, a UTF string then one channel-code byte, or the peer misreads the message. perform resets
 * both fields to an empty text on the MAP channel.
 */
package dortaRix;

import app.network.MessageKind;
import app.item.type.ChatChannel;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ChatMessageRequest extends Action {

    @Getter
    private String message;
    @Getter
    private ChatChannel chatChannel;

    public ChatMessageRequest() {
        super(MessageKind.REQUEST_CHAT_MESSAGE);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        this.message = input.readUTF();
        this.chatChannel = ChatChannel.fromCode(input.readByte());
    }

    @Override
    public void perform() {
        this.message = "";
        this.chatChannel = ChatChannel.MAP;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeUTF(this.message);
        output.writeByte(this.chatChannel.code);
    }

    /**
     * Returns this so the request can be filled and passed on in one chained expression.
     */
    public ChatMessageRequest setMessageAndChannel(String message, ChatChannel chatChannel) {
        this.message = message;
        this.chatChannel = chatChannel;
        return this;
    }
}
