/*
 * Reply to an email-change cancellation that carries only a success flag. build sets it, write
 * sends it as a single boolean byte, read restores it, and reset returns it to false.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.cancelemailaddresschange;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class CancelEmailAddressChangeResponse extends Response
{
	@Getter
	private boolean success;
	
	public CancelEmailAddressChangeResponse build(boolean success)
	{
		this.success = success;
		return this;
	}

	@Override
	public void reset()
	{
		success = false;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeBoolean(success);
	}

	@Override
	public void read(DataInputStream stream) throws IOException
	{
		success = stream.readBoolean();
	}
}
