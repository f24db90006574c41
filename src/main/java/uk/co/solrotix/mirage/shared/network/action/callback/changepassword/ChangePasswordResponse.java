/*
 * Reply to a password change: a success flag plus, only on failure, a reason code. write sends the
 * boolean and then, when unsuccessful, the failure's ordinal as one byte; read takes the same
 * branch and maps the byte through forOrdinal.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.changepassword;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class ChangePasswordResponse extends Response
{
	public static enum ChangePasswordFailure
	{
		PASSWORD_TOO_SHORT,
		PASSWORD_TOO_LONG,
		PASSWORD_SAME_AS_EXISTING,
		SOMETHING_WENT_WRONG_SETTING_IT;
		
		/**
		 * The byte on the wire is the ordinal, so the order of these constants is part of the
		 * format.
		 */
		public static final ChangePasswordFailure[] forOrdinal = ChangePasswordFailure.values();
	}
	
	@Getter
	private boolean successful;

	@Getter
	private ChangePasswordFailure changePasswordFailure;
	
	public ChangePasswordResponse build(boolean successful)
	{
		// The one-argument form falls back to SOMETHING_WENT_WRONG_SETTING_IT, which is sent only
		// when successful is false.
		return build(successful, ChangePasswordFailure.SOMETHING_WENT_WRONG_SETTING_IT);
	}
	
	public ChangePasswordResponse build(boolean successful, ChangePasswordFailure changePasswordFailure)
	{
		this.successful = successful;
		this.changePasswordFailure = changePasswordFailure;
		
		return this;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeBoolean(successful);
		
		if (!successful)
			stream.writeByte(changePasswordFailure.ordinal());
	}

	@Override
	public void read(DataInputStream stream) throws IOException
	{
		if (!(successful = stream.readBoolean()))
			changePasswordFailure = ChangePasswordFailure.forOrdinal[stream.readByte()];
	}

	@Override
	public void reset()
	{
		successful = false;
	}
}
