/*
 * Reply carrying a player's appearance, level, relationship flags, last known IP and supporter
 * flag. build fills the fields on the sending side, write encodes them, and read decodes them in
 * the same order on the receiver. A leading boolean decides whether anything else follows it on
 * the stream.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.Response;

@Getter
@ToString
public class GetPlayerDetailsResponse extends Response {
    private boolean successful;
    /**
     * Final, so build and read fill it in place through load instead of replacing the object.
     */
    private final CreatureAppearanceComponent creatureAppearanceComp = new CreatureAppearanceComponent();
    private int level;
    private boolean onMap;
    private boolean friend;
    private boolean ignored;
    private String lastKnownIp;
    private boolean supporter;

    public GetPlayerDetailsResponse build(boolean successful, CreatureAppearanceComponent creatureAppearanceComp, int level, boolean onMap, boolean friend, boolean ignored, String lastKnownIp, boolean supporter) {
        this.successful = successful;
        this.creatureAppearanceComp.load(creatureAppearanceComp);
        this.level = level;
        this.onMap = onMap;
        this.friend = friend;
        this.ignored = ignored;
        this.lastKnownIp = lastKnownIp;
        this.supporter = supporter;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeBoolean(successful);
        // On failure only the flag is written, and read branches on the same flag, so a failed
        // response is exactly one byte long.
        if(successful) {
            creatureAppearanceComp.write(stream);
            stream.writeInt(level);
            stream.writeBoolean(onMap);
            stream.writeBoolean(friend);
            stream.writeBoolean(ignored);
            // writeUTF throws NullPointerException on a null address and UTFDataFormatException
            // past 65535 encoded bytes, so a successful response needs a non-null, bounded string
            // here.
            stream.writeUTF(lastKnownIp);
            stream.writeBoolean(supporter);
        }
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        this.successful = stream.readBoolean();

        // When the flag is false the remaining fields keep whatever values they held before this
        // read.
        if(this.successful) {
            creatureAppearanceComp.load(stream);
            level = stream.readInt();
            onMap = stream.readBoolean();
            friend = stream.readBoolean();
            ignored = stream.readBoolean();
            lastKnownIp = stream.readUTF();
            supporter = stream.readBoolean();
        }
    }

    @Override
    public void reset() {
        // Only the flag, the appearance and supporter are cleared; level, onMap, friend, ignored
        // and lastKnownIp keep their values until the next build or successful read.
        successful = false;
        creatureAppearanceComp.reset();
        supporter = false;
    }
}
