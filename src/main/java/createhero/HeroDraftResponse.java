/*
 * Response carrying one ResponseCode, decoded from a single byte that indexes the enum's
 * declaration order. handle clears the code back to null.
 */
package createhero;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class HeroDraftResponse extends ResponseBody {
    public enum ResponseCode {
        CREATION_SUCCESSFUL,
        NAME_ALREADY_IN_USE,
        ILLEGAL_PHRASE_IN_NAME,
        NAME_TOO_SHORT,
        NAME_TOO_LONG,
        TOO_MANY_HEROES,
        SERVER_TOO_BUSY;

        /**
         * A cached copy of values(), so decoding does not allocate a new array for every response.
         */
        public static final ResponseCode[] VALUES = values();
    }

    private ResponseCode responseCode;

    @Override
    public void handle() {
        responseCode = null;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // Byte 0 means CREATION_SUCCESSFUL and byte 6 means SERVER_TOO_BUSY; a byte outside 0 to 6
        // throws ArrayIndexOutOfBoundsException.
        responseCode = ResponseCode.VALUES[in.readByte()];
    }
}
