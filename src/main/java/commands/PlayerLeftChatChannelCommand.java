package commands;

import java.io.IOException;

import app.item.type.ChatTypes;
import app.network.Protocol.Action;
import app.network.Protocol.ActionInputStream;
import app.network.Protocol.ActionOutputStream;
import app.network.Protocol.MessageKind;
import lombok.Getter;
import lombok.ToString;

/**
 * A player left a chat channel
 */
@ToString
public class PlayerLeftChatChannelCommand extends Action {
    @Getter private int creatureId;
    @Getter private ChatTypes.ChatChannel chatChannel;

    public PlayerLeftChatChannelCommand() {
        super(MessageKind.COMMAND_PLAYER_LEFT_CHAT_CHANNEL);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        chatChannel = ChatTypes.ChatChannel.fromLabel(in.readByte());
    }

    @Override
    public void perform() {
        creatureId = 0;
        chatChannel = ChatTypes.ChatChannel.MAP;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeByte(chatChannel.label);
    }

}
