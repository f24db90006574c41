/*
 * Response whose body starts with a boolean: true is followed by a UTF address, false by one byte
 * naming the failure. handle resets to SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE with no address,
 * so a response that has not been read reports a generic failure.
 */
package emailchange;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * On success the address the confirmation went to follows; otherwise the reason it failed.
 */
@ToString
@Getter
public class EmailChangeResponse extends ResponseBody {
    public enum Result {
        SUCCESS,
        INVALID_EMAIL_ADDRESS,
        THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT,
        EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT,
        THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT,
        SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;

        public static final Result[] VALUES = values();
    }

    private Result result;
    /**
     * Set only on the success branch; it stays null after any failure.
     */
    private String email;

    @Override
    public void handle() {
        result = Result.SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;
        email = null;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        // On failure the byte is shifted by one to index VALUES: byte 0 gives
        // INVALID_EMAIL_ADDRESS and byte 4 gives SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE. A
        // byte outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        if (in.readBoolean()) {
            result = Result.SUCCESS;
            email = in.readUTF();
        } else {
            // The failure codes follow SUCCESS in declaration order.
            result = Result.VALUES[in.readByte() + 1];
        }
    }
}
