/*
 * Holds account details read from the network: a verification flag, the email, a pending new
 * email, a change-over time in milliseconds and a supporter value.
 */
package myaccount.api;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class MyAccountResponse extends ResponseBody {
	@Getter
	private boolean emailVerified;

	@Getter
	private String email;

	@Getter
	private String newEmail;

	@Getter
	private long changeOverDateMillis;

	@Getter
	private long supporterUntil;

	// Restores the default field values
	@Override
	public void handle() {
		emailVerified = false;
		email = "";
		newEmail = "";
		changeOverDateMillis = -1;
		supporterUntil = 0;
	}

	@Override
	public void readBody(final ActionInputStream in) throws IOException {
		// The read order must match the sender's write order: a boolean, two UTF strings, then two
		// longs.
		this.emailVerified = in.readBoolean();
		this.email = in.readUTF();
		this.newEmail = in.readUTF();
		this.changeOverDateMillis = in.readLong();
		this.supporterUntil = in.readLong();
	}
}
