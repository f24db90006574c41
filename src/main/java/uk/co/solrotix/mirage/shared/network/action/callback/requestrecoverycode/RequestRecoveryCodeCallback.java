/*
 * Asks for a recovery code for the given email address and expects a RequestRecoveryCodeResponse.
 * The address is the only field: it is written and read as one UTF string, and reset clears it so
 * the instance can be built again.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.requestrecoverycode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class RequestRecoveryCodeCallback extends RespondingAction<RequestRecoveryCodeResponse>
{
    @Getter private String email;

    public RequestRecoveryCodeCallback() throws Exception
    {
        super(ActionId.CALLBACK_REQUEST_RECOVERY_CODE, RequestRecoveryCodeResponse.class);
    }

    public RequestRecoveryCodeCallback build(String email)
    {
        this.email = email;
        return this;
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
        email = stream.readUTF();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        // writeUTF puts the string's two-byte length in front of it, and readFields relies on that
        // prefix. email must be set by build first.
        stream.writeUTF(email);
    }

    @Override
    public void reset()
    {
        this.email = null;
    }
}
