/*
 * Decodes the server's answer to the handshake: a one-byte status code, then the server's time as
 * a long. handle resets both to UNKNOWN_FAILURE and zero.
 */
package app.dialogs;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class HandshakeResponse extends ResponseBody {

    public enum HandshakeCode {
        CORRECT_VERSION,
        NEW_VERSION_AVAILABLE,
        NEW_PATCH_AVAILABLE,
        CLIENT_NEWER_THAN_SERVER,
        UNKNOWN_FAILURE;

        public static final HandshakeCode[] VALUES = values();
    }

    @Getter
    private HandshakeCode handshakeResponseCode;
    @Getter
    private long serverTime;

    @Override
    public void handle() {
        handshakeResponseCode = HandshakeCode.UNKNOWN_FAILURE;
        serverTime = 0;
    }


    @Override
    public void readBody(ActionInputStream b) throws IOException {
        // readByte gives a signed value, so bytes above 127 arrive negative and are rejected along
        // with codes past the last index; for example, 2 maps to NEW_PATCH_AVAILABLE.
        int code = b.readByte();
        if (code < 0 || code >= HandshakeCode.VALUES.length) {
            throw new IOException("Invalid handshake response code: " + code);
        }
        handshakeResponseCode = HandshakeCode.VALUES[code];
        serverTime = b.readLong();
    }

}
