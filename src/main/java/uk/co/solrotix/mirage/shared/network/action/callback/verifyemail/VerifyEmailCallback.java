/*
 * Submits an email verification code, answered by a VerifyEmailResponse, with the code as the only
 * field on the wire, so write and readFields stay a single writeUTF/readUTF pair.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.verifyemail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class VerifyEmailCallback extends RespondingAction<VerifyEmailResponse> {
	
	@Getter private String verificationCode;
	
	public VerifyEmailCallback() throws Exception {
		super(ActionId.CALLBACK_SUBMIT_EMAIL_VERIFICATION_CODE, VerifyEmailResponse.class);
	}
	
	public VerifyEmailCallback build(String verificationCode) {
		this.verificationCode = verificationCode;
		return this;
	}
	
	@Override
	public void readFields(DataInputStream stream) throws IOException {
		verificationCode = stream.readUTF();
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		// writeUTF throws on a null string and on text longer than 65535 encoded bytes, so build
		// must set a code before writing; after reset the code is null and writing fails.
		stream.writeUTF(verificationCode);
	}

	@Override
	public void reset() {
		verificationCode = null;
	}
}
