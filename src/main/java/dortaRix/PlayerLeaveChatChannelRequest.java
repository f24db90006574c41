/*
 * Names the chat channel a player leaves, as one byte carrying the channel's code, decoded by
 * ChatChannel.fromCode. perform resets the channel to MAP and setChatChannel sets it and returns
 * this for chaining. The field starts null, so one of readFrom, perform or setChatChannel must run
 * before writeTo.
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
public class PlayerLeaveChatChannelRequest extends Action {

    @Getter
    private ChatChannel chatChannel;

    public PlayerLeaveChatChannelRequest() {
        super(MessageKind.REQUEST_PLAYER_LEAVE_CHAT_CHANNEL);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        // Decoded by id, so writeTo must send chatChannel.code and not the ordinal.
        this.chatChannel = ChatChannel.fromCode(input.readByte());
    }

    @Override
    public void perform() {
        this.chatChannel = ChatChannel.MAP;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeByte(this.chatChannel.code);
    }

    public PlayerLeaveChatChannelRequest setChatChannel(ChatChannel chatChannel) {
        this.chatChannel = chatChannel;
        return this;
    }
}
