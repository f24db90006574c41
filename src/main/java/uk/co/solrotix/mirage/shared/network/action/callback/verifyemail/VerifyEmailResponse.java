/*
 * Result of an email verification: a success flag, then either the verified email or a failure
 * reason, never both. write and read branch on the flag the same way, so the field not sent keeps
 * whatever it held before.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.verifyemail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class VerifyEmailResponse extends Response {
	
	@Getter private boolean successful;
	@Getter private String email;
	@Getter private VerifyEmailFailureType verifyEmailFailureType;
	
	public enum VerifyEmailFailureType {
		INVALID_CODE,
		ALREADY_VERIFIED,
		EMAIL_ALREADY_TAKEN
		;
		
		/**
		 * Cached values() array so read can turn a byte back into a constant by index.
		 */
		public static final VerifyEmailFailureType[] forOrdinal = values();
	}
	
	public VerifyEmailResponse build(final boolean successful, final String email, final VerifyEmailFailureType verifyEmailFailureType) {
		this.successful = successful;
		this.email = email;
		this.verifyEmailFailureType = verifyEmailFailureType;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeBoolean(successful);
		if (successful) {
			stream.writeUTF(email);
		}
		else {
			// Ordinal sent as one byte (0 to 2 for the three constants) and read back by indexing
			// forOrdinal, so reordering the enum changes what a byte means.
			stream.writeByte(verifyEmailFailureType.ordinal());
		}
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		successful = stream.readBoolean();
		if (successful) {
			email = stream.readUTF();
		}
		else {
			verifyEmailFailureType = VerifyEmailFailureType.forOrdinal[stream.readByte()];
		}
	}

	@Override
	public void reset() {
		// Only the flag is cleared; email and failure type keep earlier values until overwritten.
		successful = false;
	}
}
