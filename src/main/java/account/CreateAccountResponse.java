/*
 * Decodes the server's single-byte result code for account creation. handle resets the code to
 * UNKNOWN_ERROR so that a reused instance never keeps an old result.
 */
package account;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class CreateAccountResponse extends ResponseBody {
    public enum CreateAccountResultCode {
        SUCCESSFUL,
        EMAIL_ADDRESS_TAKEN,
        TOO_MANY_ACCOUNTS_CREATED_RECENTLY,
        UNKNOWN_ERROR
        ;
        /**
         * The values() array is cached so each decode indexes it without copying the array.
         */
        public static final CreateAccountResultCode[] ALL_CODES = CreateAccountResultCode.values();
    }

    private CreateAccountResultCode createAccountResponseCode;

    // Restores the default state before the response is reused.
    @Override
    public void handle() {
        createAccountResponseCode = CreateAccountResultCode.UNKNOWN_ERROR;
    }

    @Override public void readBody(ActionInputStream input) throws IOException {
        // The byte is used as an ordinal, so the constant order must match the sender. A negative
        // byte or one beyond the last constant throws ArrayIndexOutOfBoundsException.
        createAccountResponseCode = CreateAccountResultCode.ALL_CODES[input.readByte()];
    }
}
