/*
 * Reports that a player left a chat channel. The creature id is sent as an int and the channel as
 * ChatChannel's byte code rather than its ordinal, so the mapping lives in ChatChannel.fromCode
 * and the code field.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import app.item.type.ChatChannel;
import lombok.Getter;
import lombok.ToString;

/**
 * A player left a chat channel
 */
@ToString
public class PlayerLeftChatChannelCommand extends Action {
    @Getter private int creatureId;
    @Getter private ChatChannel chatChannel;

    public PlayerLeftChatChannelCommand() {
        super(MessageKind.COMMAND_PLAYER_LEFT_CHAT_CHANNEL);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        chatChannel = ChatChannel.fromCode(in.readByte());
    }

    @Override
    public void perform() {
        // The reset stores id 0 and the MAP channel as neutral values.
        creatureId = 0;
        chatChannel = ChatChannel.MAP;
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeByte(chatChannel.code);
    }

}
