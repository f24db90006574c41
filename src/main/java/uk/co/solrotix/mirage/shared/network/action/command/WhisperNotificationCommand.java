/*
 * Sends a chat notice for a whisper room under COMMAND_WHISPER_NOTIFICATION: a four-byte room id,
 * the message as a length-prefixed modified UTF-8 string, and the message type's ordinal in one
 * byte. read must follow write's order, and reset restores -1, an empty message and
 * INFO_NOTIFICATION.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;

@ToString @Getter
public class WhisperNotificationCommand extends Action {

    private int whisperCreatureRoomId;

    private String message;

    private ChatMessageType chatMessageType;

    public WhisperNotificationCommand() {
        super(ActionId.COMMAND_WHISPER_NOTIFICATION);
    }

    public WhisperNotificationCommand build(final int whisperCreatureRoomId, final String message, final ChatMessageType chatMessageType) {
        this.whisperCreatureRoomId = whisperCreatureRoomId;
        this.message = message;
        this.chatMessageType = chatMessageType;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(whisperCreatureRoomId);
        dataOutputStream.writeUTF(message);
        // The ordinal ties the wire format to ChatMessageType's constant order, so reordering the
        // constants changes what receivers decode.
        dataOutputStream.writeByte(chatMessageType.ordinal());
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        whisperCreatureRoomId = dataInputStream.readInt();
        message = dataInputStream.readUTF();
        // A signed byte indexes forOrdinal, so only ordinals below 128 can be read back.
        chatMessageType = ChatMessageType.forOrdinal[dataInputStream.readByte()];
    }

    @Override
    public void reset() {
        whisperCreatureRoomId = -1;
        message = "";
        chatMessageType = ChatMessageType.INFO_NOTIFICATION;
    }

}
