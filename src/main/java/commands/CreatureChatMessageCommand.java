package commands;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import app.item.type.ChatTypes;
import app.network.Protocol;

@ToString
public class CreatureChatMessageCommand extends Protocol.Action {
    @Getter private int creatureId;
    @Getter private int level;
    @Getter private String message;
    @Getter private boolean supporter;
    @Getter private ChatTypes.ChatChannel chatChannel;
    @Getter private String playerName;
    @Getter private ChatTypes.CharacterClass playerVocation;
    @Getter private int whisperChannelId;
    @Getter private ChatTypes.AccountType adminPrivileges;

    public CreatureChatMessageCommand() {
        super(Protocol.ActionType.COMMAND_CHAT_MESSAGE);
    }

    @Override
    public void perform() {
        // Non-whisper messages keep these whisper defaults, since readFrom sets them only on
        // WHISPER_CHAT.
        creatureId = -1;
        level = 1;
        message = "";
        chatChannel = ChatTypes.ChatChannel.MAP;
        supporter = false;
        playerName = "";
        playerVocation = ChatTypes.CharacterClass.KNIGHT;
        whisperChannelId = -1;
        adminPrivileges = ChatTypes.AccountType.PLAYER;
    }

    @Override
    public void readFrom(Protocol.ActionInputStream b) throws IOException {
        creatureId = b.readInt();
        level = b.readInt();
        message = b.readUTF();
        supporter = b.readBoolean();
        chatChannel = ChatTypes.ChatChannel.fromCode(b.readByte());
        // Whisper details are only present on the whisper channel
        if(chatChannel == ChatTypes.ChatChannel.WHISPER_CHAT) {
            playerName = b.readUTF();
            playerVocation = ChatTypes.CharacterClass.fromCode(b.readByte());
            whisperChannelId = b.readInt();
            int accountTypeCode = b.readByte();
            // LOOKUP is indexed directly, so an out-of-range code fails as a malformed stream, not
            // an index error.
            if(accountTypeCode < 0 || accountTypeCode >= ChatTypes.AccountType.LOOKUP.length) {
                throw new IOException("Invalid account type code: " + accountTypeCode);
            }
            adminPrivileges = ChatTypes.AccountType.LOOKUP[accountTypeCode];
        }
    }

    @Override
    public void writeTo(Protocol.ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeInt(level);
        f.writeUTF(message);
        f.writeBoolean(supporter);
        f.writeByte(chatChannel.code);
        // Mirrors the readFrom condition exactly.
        if(chatChannel == ChatTypes.ChatChannel.WHISPER_CHAT) {
            f.writeUTF(playerName);
            f.writeByte(playerVocation.classId);
            f.writeInt(whisperChannelId);
            // Written as the ordinal but read through LOOKUP, so LOOKUP must follow ordinal order.
            f.writeByte(adminPrivileges.ordinal());
        }
    }
}
