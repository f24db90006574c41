/*
 * Request to cancel an email address change, with CancelEmailAddressChangeResponse as its reply.
 * It has no payload: write and readFields touch no bytes, so the action id alone tells the
 * receiver what is asked.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class CancelEmailAddressChangeCallback extends RespondingAction<CancelEmailAddressChangeResponse>
{
	public CancelEmailAddressChangeCallback() throws Exception
	{
		super(ActionId.CALLBACK_CANCEL_EMAIL_CHANGE, CancelEmailAddressChangeResponse.class);
	}

	@Override
	public void reset()
	{

	}

	@Override
	public void readFields(DataInputStream stream) throws IOException
	{

	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{

	}
}
