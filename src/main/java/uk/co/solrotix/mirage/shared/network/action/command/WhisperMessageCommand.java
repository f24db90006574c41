/*
 * Carries one whisper line under COMMAND_WHISPER_MESSAGE: the room id, the sender's creature id,
 * name and vocation, the text and the supporter flag. build fills all six fields and returns this.
 * write sends them and read must take them back in exactly the same order, since the stream has no
 * field tags.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@ToString @Getter
public class WhisperMessageCommand extends Action {

    private int whisperCreatureRoomId;

    private int creatureId;

    private String playerName;

    private Vocation vocation;

    private String message;

    private boolean supporter;

    public WhisperMessageCommand() {
        super(ActionId.COMMAND_WHISPER_MESSAGE);
    }

    public WhisperMessageCommand build(final int whisperCreatureRoomId, final int creatureId, final String playerName, final Vocation vocation, final String message, final boolean supporter) {
        this.whisperCreatureRoomId = whisperCreatureRoomId;
        this.creatureId = creatureId;
        this.playerName = playerName;
        this.vocation = vocation;
        this.message = message;
        this.supporter = supporter;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(whisperCreatureRoomId);
        dataOutputStream.writeInt(creatureId);
        // writeUTF sends a two-byte length and then modified UTF-8. A string whose encoding
        // exceeds 65535 bytes throws UTFDataFormatException, and a null string throws
        // NullPointerException.
        dataOutputStream.writeUTF(playerName);
        // Only the low byte of the vocation id goes out, and read passes the signed byte back to
        // forId.
        dataOutputStream.writeByte(vocation.id);
        dataOutputStream.writeUTF(message);
        dataOutputStream.writeBoolean(supporter);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        whisperCreatureRoomId = dataInputStream.readInt();
        creatureId = dataInputStream.readInt();
        playerName = dataInputStream.readUTF();
        vocation = Vocation.forId(dataInputStream.readByte());
        message = dataInputStream.readUTF();
        supporter = dataInputStream.readBoolean();
    }

    @Override
    public void reset() {
        whisperCreatureRoomId = -1;
        creatureId = -1;
        // Strings reset to empty rather than null, so writeUTF accepts them after a reset.
        playerName = "";
        vocation = Vocation.NONE;
        message = "";
        supporter = false;
    }

}
