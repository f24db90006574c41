/*
 * Reply to the handshake carrying one result code. The code is sent as a single byte holding the
 * enum constant's ordinal and is mapped back through a cached values() array. reset sets the code
 * to UNKNOWN_FAILURE.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.handshake;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Response;

public class HandshakeResponse extends Response {

    @Override
    public String toString() {
        return "HandshakeResponse(" +
                "handshakeResponseCode=" + this.getHandshakeResponseCode() +
                ")";
    }

    public enum HandshakeResponseCode {
        CORRECT_VERSION,
        NEW_VERSION_AVAILABLE,
        NEW_PATCH_AVAILABLE,
        CLIENT_NEWER_THAN_SERVER,
        UNKNOWN_FAILURE;

        /**
         * Cached once so read can index by ordinal without building a new array from values() on
         * every call. The constant order here is the wire format, so inserting or reordering
         * constants changes which code a byte means.
         */
        public static final HandshakeResponseCode[] forOrdinal = values();
    }

    @Getter
    private HandshakeResponseCode handshakeResponseCode;

    public HandshakeResponse build(final HandshakeResponseCode handshakeResponseCode) {
        this.handshakeResponseCode = handshakeResponseCode;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeByte(this.handshakeResponseCode.ordinal());
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        this.handshakeResponseCode = HandshakeResponseCode.forOrdinal[dataInputStream.readByte()];
    }

    @Override
    public void reset() {
        this.handshakeResponseCode = HandshakeResponseCode.UNKNOWN_FAILURE;
    }
}
