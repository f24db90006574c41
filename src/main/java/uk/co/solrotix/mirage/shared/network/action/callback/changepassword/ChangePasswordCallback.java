/*
 * Request to change the account password, with ChangePasswordResponse as its reply. The new
 * password is the whole payload, sent by write through writeUTF and read back by readFields
 * through readUTF.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.changepassword;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class ChangePasswordCallback extends RespondingAction<ChangePasswordResponse>
{
	@Getter
	private String newPassword;
	
	public ChangePasswordCallback() throws Exception
	{
		super (ActionId.CALLBACK_CHANGE_PASSWORD, ChangePasswordResponse.class);
	}

	public ChangePasswordCallback build(String newPassword)
	{
		this.newPassword = newPassword;
		return this;
	}

	@Override
	public void reset()
	{
		newPassword = "";
	}

	@Override
	public void readFields(DataInputStream stream) throws IOException
	{
		newPassword = stream.readUTF();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		// writeUTF adds a two-byte length prefix and throws UTFDataFormatException if the encoded
		// text exceeds 65535 bytes.
		stream.writeUTF(newPassword);
	}
}
