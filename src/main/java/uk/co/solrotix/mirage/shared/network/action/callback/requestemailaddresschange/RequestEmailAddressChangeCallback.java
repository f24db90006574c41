/*
 * Carries a new email address as a request that expects a RequestEmailAddressChangeResponse. build
 * fills in the address, write and readFields move it as a single UTF string, and reset clears it
 * so the instance can be built again.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.requestemailaddresschange;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class RequestEmailAddressChangeCallback extends RespondingAction<RequestEmailAddressChangeResponse>
{
    @Getter private String newEmail;

    public RequestEmailAddressChangeCallback() throws Exception
    {
        // Ties this action to its action id and to the response class the superclass pairs with
        // it.
        super(ActionId.CALLBACK_REQUEST_CHANGE_EMAIL_ADDRESS, RequestEmailAddressChangeResponse.class);
    }

    public RequestEmailAddressChangeCallback build(String newEmail)
    {
        this.newEmail = newEmail;
        return this;
    }

    @Override
    public void readFields(DataInputStream stream) throws IOException
    {
        newEmail = stream.readUTF();
    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {
        stream.writeUTF(newEmail);
    }

    @Override
    public void reset()
    {
        newEmail = null;
    }
}
