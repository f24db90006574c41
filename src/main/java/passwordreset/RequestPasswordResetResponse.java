/*
 * Reply to a password-reset request that holds one result code. readBody reads the code as a
 * single byte used as an index into the enum's cached values, and handle resets it to null.
 */
package passwordreset;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class RequestPasswordResetResponse extends ResponseBody {

    public enum RequestPasswordResetResponseCode {

        NEW_CODE_SENT,
        UNKNOWN_EMAIL,
        ALREADY_SENT_RECENTLY;

        /**
         * Cached once, so readBody does not copy values() on every read. The declaration order
         * fixes the byte encoding, so byte 1 maps to UNKNOWN_EMAIL.
         */
        public static final RequestPasswordResetResponseCode[] allCodes = values();

    }

    private RequestPasswordResetResponseCode requestPasswordResetResponseCode;

    @Override
    public void handle() {
        requestPasswordResetResponseCode = null;
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // A byte outside 0 to 2, including any negative value, throws
        // ArrayIndexOutOfBoundsException.
        requestPasswordResetResponseCode = RequestPasswordResetResponseCode.allCodes[stream.readByte()];
    }

}
