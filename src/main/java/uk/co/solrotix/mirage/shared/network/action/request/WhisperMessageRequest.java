/*
 * Sends a whispered chat message aimed at a creature id. The body is an int id followed by a
 * modified UTF-8 string, read back in that order.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
@Getter
public class WhisperMessageRequest extends Action {
    private int creatureId;
    private String message;

    public WhisperMessageRequest() {
        super(ActionId.REQUEST_WHISPER_MESSAGE);
    }

    public WhisperMessageRequest build(int creatureId, String message) {
        this.creatureId = creatureId;
        this.message = message;
        return this;
    }

    @Override
    public void write(DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(creatureId);
        // The message must be non-null and encode to at most 65535 bytes, or writeUTF throws.
        outputStream.writeUTF(message);
    }

    @Override
    public void read(DataInputStream inputStream) throws IOException {
        creatureId = inputStream.readInt();
        message = inputStream.readUTF();
    }

    @Override
    public void reset() {
        // Here the cleared creature id is -1 rather than the 0 the other requests use.
        creatureId = -1;
        message = "";
    }
}
