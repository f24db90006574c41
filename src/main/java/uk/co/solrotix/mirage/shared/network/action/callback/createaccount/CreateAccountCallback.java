/*
 * Sends an email and a password as two UTF strings in a responding action whose reply is a
 * CreateAccountResponse.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.createaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class CreateAccountCallback extends RespondingAction<CreateAccountResponse> {
	private @Getter String email;
	private @Getter String password;
	
	public CreateAccountCallback() throws Exception {
		super(ActionId.CALLBACK_CREATE_ACCOUNT, CreateAccountResponse.class);
	}
	
	public CreateAccountCallback build(String email, String password) {
		this.email = email;
		this.password = password;
		
		return this;
	}

	@Override
	public void readFields(DataInputStream input) throws IOException {
		// Reads the email first and then the password, matching the order that write uses.
		this.email = input.readUTF();
		this.password = input.readUTF();
	}

	@Override
	public void write(DataOutputStream w) throws IOException {
		// Both fields must be non-null before write, since writeUTF cannot send null. reset leaves
		// them null, so build has to run again after a reset.
		w.writeUTF(this.email);
		w.writeUTF(this.password);
	}

	@Override
	public void reset() {
		this.email = null;
		this.password = null;
	}
}
