/*
 * Opening request that carries the client's version and patch strings and expects a
 * HandshakeResponse. build stores both strings, write sends version then patch with writeUTF, and
 * readFields reads them back in that order. reset sets both to null.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.handshake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

public class HandshakeCallback extends RespondingAction<HandshakeResponse> {

    @Override
    public String toString() {
        return "HandshakeCallback(" +
                "version=" + this.getVersion() +
                ", patch=" + this.getPatch() +
                ")";
    }

    @Getter
    private String version;

    @Getter
    private String patch;

    public HandshakeCallback() throws Exception {
        super(ActionId.CALLBACK_HANDSHAKE, HandshakeResponse.class);
    }

    public HandshakeCallback build(final String version, final String patch) {
        this.version = version;
        this.patch = patch;
        return this;
    }

    @Override
    public void readFields(final DataInputStream dataInputStream) throws IOException {
        // writeUTF puts a two-byte length before the modified UTF-8 bytes, so readUTF knows where
        // version ends and patch begins.
        this.version = dataInputStream.readUTF();
        this.patch = dataInputStream.readUTF();
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        // Both strings must be set before writing, since writeUTF throws on null.
        dataOutputStream.writeUTF(this.version);
        dataOutputStream.writeUTF(this.patch);
    }

    @Override
    public void reset() {
        this.version = null;
        this.patch = null;
    }
}
