/*
 * Answers an email change request with either the address the mail went to or one failure reason.
 * buildSuccess and buildFailure each set the flag together with its matching field. write sends
 * the flag first and then only the field that flag selects, and read consumes them in the same
 * order, so both sides must agree on the enum order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class RequestEmailAddressChangeResponse extends Response
{
    @Getter private boolean successful;
    @Getter private String emailSentTo;
    @Getter private RequestEmailAddressChangeFailureType requestEmailAddressChangeFailureType;

    public enum RequestEmailAddressChangeFailureType
    {
        INVALID_EMAIL_ADDRESS,
        ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT,
        TOO_MANY_VERIFICATION_CODE_REQUESTS_RECENTLY,
        TAKEN_BY_ANOTHER_ACCOUNT,
        SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;

        /**
         * Built once so read can turn a received byte back into a constant. The byte is the
         * ordinal, so adding or reordering constants changes what each byte means.
         */
        public static final RequestEmailAddressChangeFailureType[] forOrdinal = values();
    }

    public RequestEmailAddressChangeResponse buildFailure(RequestEmailAddressChangeFailureType requestEmailAddressChangeFailureType)
    {
        this.requestEmailAddressChangeFailureType = requestEmailAddressChangeFailureType;
        this.successful = false;
        return this;
    }

    public RequestEmailAddressChangeResponse buildSuccess(String emailSentTo)
    {
        this.successful = true;
        this.emailSentTo = emailSentTo;
        return this;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeBoolean(successful);
        if (successful)
            stream.writeUTF(emailSentTo);
        else
            stream.writeByte(requestEmailAddressChangeFailureType.ordinal());
    }

    @Override
    public void read(DataInputStream stream) throws IOException
    {
        if (successful = stream.readBoolean())
            this.emailSentTo = stream.readUTF();
        else
            requestEmailAddressChangeFailureType = RequestEmailAddressChangeFailureType.forOrdinal[stream.readByte()];
    }

    @Override
    public void reset()
    {
        successful = false;
        emailSentTo = null;
        // Leaving a non-null reason means a write after reset still has an ordinal to send.
        requestEmailAddressChangeFailureType = RequestEmailAddressChangeFailureType.SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;
    }
}
