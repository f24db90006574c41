/*
 * Account lookup request under ActionId.CALLBACK_GET_ACCOUNT, answered by GetAccountResponse. It
 * has no fields, so write emits nothing, readFields consumes nothing and reset has nothing to
 * clear; the action id alone identifies the request.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString(onlyExplicitlyIncluded = true)
public class GetAccountCallback extends RespondingAction<GetAccountResponse>
{
    public GetAccountCallback() throws Exception
    {
        super(ActionId.CALLBACK_GET_ACCOUNT, GetAccountResponse.class);
    }

    @Override
    public void readFields(DataInputStream dataInputStream) throws IOException
    {

    }

    @Override
    public void write(DataOutputStream stream) throws IOException
    {

    }

    @Override
    public void reset()
    {

    }
}
