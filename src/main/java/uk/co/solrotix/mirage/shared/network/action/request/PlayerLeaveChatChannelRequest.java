/*
 * Asks to leave one ChatChannel, using the same one-byte id encoding as the join request. The byte
 * is mapped back with ChatChannel.forId, and reset returns it to MAP.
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
public class PlayerLeaveChatChannelRequest extends Action {

    private ChatChannel chatChannel;

    public PlayerLeaveChatChannelRequest() {
        super(ActionId.REQUEST_PLAYER_LEAVE_CHAT_CHANNEL);
    }

    public PlayerLeaveChatChannelRequest build(ChatChannel chatChannel) {
        this.chatChannel = chatChannel;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // Only the id is sent; read must turn the same single byte back into a channel.
        stream.writeByte(this.chatChannel.id);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.chatChannel = ChatChannel.forId(stream.readByte());
    }

    @Override
    public void reset() {
        this.chatChannel = ChatChannel.MAP;
    }
}
