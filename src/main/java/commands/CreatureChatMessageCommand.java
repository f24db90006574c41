/*
 * Holds a creature's chat message: a fixed header of creature id, level, text, supporter flag and
 * channel code, plus player name, vocation, whisper channel id and admin privileges only when the
 * channel is the whisper channel. perform puts every field back to a default, and readFrom and
 * writeTo share one field order and one channel check.
 */
package commands;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;

@ToString
public class CreatureChatMessageCommand extends Action {
    @Getter private int creatureId;
    @Getter private int level;
    @Getter private String message;
    @Getter private boolean supporter;
    @Getter private ChatChannel chatChannel;
    @Getter private String playerName;
    @Getter private CharacterClass playerVocation;
    @Getter private int whisperChannelId;
    @Getter private AdminPrivileges adminPrivileges;

    public CreatureChatMessageCommand() {
        super(MessageKind.COMMAND_CHAT_MESSAGE);
    }

    @Override
    public void perform() {
        creatureId = -1;
        level = 1;
        message = "";
        chatChannel = ChatChannel.MAP;
        supporter = false;
        playerName = "";
        playerVocation = CharacterClass.KNIGHT;
        whisperChannelId = -1;
        adminPrivileges = AdminPrivileges.PLAYER;
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        // On any other channel the four whisper fields are not read and keep whatever values they
        // held before.
        creatureId = b.readInt();
        level = b.readInt();
        message = b.readUTF();
        supporter = b.readBoolean();
        chatChannel = ChatChannel.fromCode(b.readByte());
        // Whisper details are only present on the whisper channel
        if(chatChannel == ChatChannel.WHISPER_CHAT) {
            playerName = b.readUTF();
            playerVocation = CharacterClass.fromCode(b.readByte());
            whisperChannelId = b.readInt();
            int accountTypeCode = b.readByte();
            // Rejects a code below zero or at or past AdminPrivileges.VALUES.length, so a bad byte
            // becomes an IOException instead of an array index error.
            if(accountTypeCode < 0 || accountTypeCode >= AdminPrivileges.VALUES.length) {
                throw new IOException("Invalid account type code: " + accountTypeCode);
            }
            adminPrivileges = AdminPrivileges.VALUES[accountTypeCode];
        }
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(creatureId);
        f.writeInt(level);
        f.writeUTF(message);
        f.writeBoolean(supporter);
        f.writeByte(chatChannel.code);
        // Uses the same condition as readFrom, so both sides agree on whether the whisper fields
        // follow.
        if(chatChannel == ChatChannel.WHISPER_CHAT) {
            f.writeUTF(playerName);
            f.writeByte(playerVocation.classId);
            f.writeInt(whisperChannelId);
            // Sent as the ordinal, which readFrom turns back into a value by indexing
            // AdminPrivileges.VALUES.
            f.writeByte(adminPrivileges.ordinal());
        }
    }
}
