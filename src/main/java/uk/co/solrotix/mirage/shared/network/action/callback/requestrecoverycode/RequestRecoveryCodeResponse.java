/*
 * Returns the outcome of a recovery code request as one of three codes, each with its own display
 * text. The code travels as a single ordinal byte and is decoded through a cached values array.
 * forName maps display text back to a code.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class RequestRecoveryCodeResponse extends Response
{
    @Getter private RequestRecoveryCodeResponseCode requestRecoveryCodeResponseCode;

    public enum RequestRecoveryCodeResponseCode
    {
        NEW_CODE_SENT("Recovery code sent!"),
        UNKNOWN_EMAIL("Unknown Email!"),
        ALREADY_SENT_TODAY("A recovery email has already been sent today!");

        public final String name;
        RequestRecoveryCodeResponseCode(String name)
        {
            this.name = name;
        }

        public static final RequestRecoveryCodeResponseCode[] forOrdinal = values();

        /**
         * Compares against the display text, not the constant name, and ignores case. For example,
         * "recovery code sent!" gives NEW_CODE_SENT, while any text that matches no code gives
         * ALREADY_SENT_TODAY.
         */
        public static RequestRecoveryCodeResponseCode forName(String name)
        {
            for (final RequestRecoveryCodeResponseCode code : RequestRecoveryCodeResponseCode.values())
            {
                if (code.name.equalsIgnoreCase(name))
                    return code;
            }
            return ALREADY_SENT_TODAY;
        }
    }

    public RequestRecoveryCodeResponse build(RequestRecoveryCodeResponseCode customCode)
    {
        this.requestRecoveryCodeResponseCode = customCode;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        // Needs a code set by build. The byte sent is its ordinal, so the constant order must
        // match on both sides.
        stream.writeByte(requestRecoveryCodeResponseCode.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        this.requestRecoveryCodeResponseCode = RequestRecoveryCodeResponseCode.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset()
    {
        this.requestRecoveryCodeResponseCode = null;
    }
}
