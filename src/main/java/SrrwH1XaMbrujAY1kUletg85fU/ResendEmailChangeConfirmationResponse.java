/*
 * Holds the reply to a resend request: a result code, plus the address the mail went to when the
 * code is SUCCESS. handle resets both fields to null and the error code.
 */
package SrrwH1XaMbrujAY1kUletg85fU;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter(value = AccessLevel.PRIVATE)
@Getter
@ToString
public class ResendEmailChangeConfirmationResponse extends ResponseBody {
    private String emailAddressSentTo;
    private ResendEmailChangeResponseCode resendEmailChangeResponseCode;

    @Override
    public void handle() {
        emailAddressSentTo = null;
        resendEmailChangeResponseCode = ResendEmailChangeResponseCode.ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION;
    }

    @Override
    public void readBody(final ActionInputStream input) throws IOException {
        // The byte indexes the enum in declaration order, 0 for SUCCESS through 4 for
        // ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION; anything outside 0 to 4 throws.
        setResendEmailChangeResponseCode(ResendEmailChangeResponseCode.ALL_VALUES[input.readByte()]);
        // Any other code sends no string, so emailAddressSentTo keeps its earlier value.
        if (resendEmailChangeResponseCode == ResendEmailChangeResponseCode.SUCCESS)
            setEmailAddressSentTo(input.readUTF());
    }

    public enum ResendEmailChangeResponseCode {
        SUCCESS, EMAIL_CHANGE_ALREADY_CONFIRMED, NO_EMAIL_CHANGE_IN_PROGRESS, EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY,
        ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION;// next #5

        public static final ResendEmailChangeResponseCode[] ALL_VALUES = ResendEmailChangeResponseCode.values();
    }
}
