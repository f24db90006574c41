/*
 * Answers a recovery code submission with one of three outcome codes, each carrying display text.
 * The code is sent as its ordinal in a single byte. read checks the range and then maps the byte
 * back through the cached forOrdinal array.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.submitrecoverycode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class SubmitRecoveryCodeResponse extends Response {

    /**
     * The declaration order of these constants sets their wire values, so reordering them or
     * inserting one changes how existing bytes decode.
     */
    public enum SubmitRecoveryCodeResponseCode {
        INVALID_DETAILS("Invalid details!"),
        NEW_PASSWORD_EMAILED("A new password has been emailed."),
        TOO_MANY_ATTEMPTS("Too many invalid attempts.");

        SubmitRecoveryCodeResponseCode(String name) {
            this.name = name;
        }

        public static final SubmitRecoveryCodeResponseCode[] forOrdinal = values();
        /**
         * Matches on the display text, ignoring case, not on the constant name. For example,
         * forName("too many invalid attempts.") gives TOO_MANY_ATTEMPTS. An unknown string falls
         * back to INVALID_DETAILS, and so does null, because equalsIgnoreCase returns false for
         * it.
         */
        public static SubmitRecoveryCodeResponseCode forName(String name) {
            for (SubmitRecoveryCodeResponseCode enumerable : values()) {
                if (enumerable.name.equalsIgnoreCase(name)) {
                    return enumerable;
                }
            }

            return INVALID_DETAILS;
        }

        public final String name;
    }

    @Getter private SubmitRecoveryCodeResponseCode submitRecoveryCodeResponseCode;

    public SubmitRecoveryCodeResponse build(SubmitRecoveryCodeResponseCode submitRecoveryCodeResponseCode) {
        this.submitRecoveryCodeResponseCode = submitRecoveryCodeResponseCode;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        // Needs a code set by build, because reset leaves the field null.
        out.writeByte(submitRecoveryCodeResponseCode.ordinal());
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        int responseCodeOrdinal = in.readByte();
        if (responseCodeOrdinal < 0 || responseCodeOrdinal >= SubmitRecoveryCodeResponseCode.forOrdinal.length) {
            throw new IOException("Invalid response code ordinal: " + responseCodeOrdinal);
        }
        submitRecoveryCodeResponseCode = SubmitRecoveryCodeResponseCode.forOrdinal[responseCodeOrdinal];
    }

    @Override
    public void reset() {
        submitRecoveryCodeResponseCode = null;
    }

}
