/*
 * Serialises one friend entry in a fixed order: hero id as an int, name as modified UTF-8,
 * vocation id as a byte and the online flag, read back in that same order.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.Setter;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@Getter
@Setter
public class FriendDTO implements Sendable {
    private int friendHeroId = -1;
    private String friendHeroName = "";
    private Vocation friendVocation = Vocation.NONE;
    private boolean online = false;

    public FriendDTO() {}

    /**
     * Runs the field defaults via this(), then fills every field from the stream.
     */
    public FriendDTO(final DataInputStream stream) throws IOException {
        this();
        this.read(stream);
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(friendHeroId);
        stream.writeUTF(friendHeroName);
        // Only one byte of the vocation id is sent, and Vocation.forId turns the read byte back
        // into a constant.
        stream.writeByte(friendVocation.id);
        stream.writeBoolean(online);
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        this.friendHeroId = stream.readInt();
        this.friendHeroName = stream.readUTF();
        this.friendVocation = Vocation.forId(stream.readByte());
        this.online = stream.readBoolean();
    }
}
