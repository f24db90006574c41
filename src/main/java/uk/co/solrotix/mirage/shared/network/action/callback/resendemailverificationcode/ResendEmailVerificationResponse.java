/*
 * Reports whether a verification code was resent, giving the address it went to on success or a
 * failure reason otherwise. Each of the two builders sets the flag together with its matching
 * field. write puts the flag first and then just that field, and read consumes them in the same
 * order and leaves the other field as it was.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.resendemailverificationcode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class ResendEmailVerificationResponse extends Response
{
    @Getter private boolean successful;
    @Getter private String emailAddressSentTo;
    @Getter private ResendEmailVerificationCodeFailureType resendEmailVerificationCodeFailureType;

    public enum ResendEmailVerificationCodeFailureType
    {
        ALREADY_VERIFIED,
        REQUESTED_TOO_RECENTLY,
        NO_EMAIL_SPECIFIED,
        ERROR_GENERATING_CODE;

        /**
         * Cached array that read uses to map a received ordinal byte back to a constant, so the
         * constant order is part of the wire format.
         */
        public static final ResendEmailVerificationCodeFailureType[] forOrdinal = values();
    }

    public ResendEmailVerificationResponse buildSuccess(String emailAddressSentTo)
    {
        this.emailAddressSentTo = emailAddressSentTo;
        this.successful = true;
        return this;
    }

    public ResendEmailVerificationResponse buildFailure(ResendEmailVerificationCodeFailureType resendEmailVerificationCodeFailureType)
    {
        this.resendEmailVerificationCodeFailureType = resendEmailVerificationCodeFailureType;
        this.successful = false;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(successful);
        if (successful)
            stream.writeUTF(emailAddressSentTo);
        else
            stream.writeByte(this.resendEmailVerificationCodeFailureType.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        // The assignment both stores the flag and picks the branch: a true flag reads a string and
        // a false one reads a byte.
        if (successful = stream.readBoolean())
            emailAddressSentTo = stream.readUTF();
        else
            this.resendEmailVerificationCodeFailureType = ResendEmailVerificationCodeFailureType.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset()
    {
        successful = false;
        emailAddressSentTo = null;
        this.resendEmailVerificationCodeFailureType = ResendEmailVerificationCodeFailureType.ERROR_GENERATING_CODE;
    }
}
