/*
 * Returns whether account creation succeeded as a single boolean, written and read as one byte.
 * build sets the flag and returns the instance for chaining, and reset clears it to false.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.createaccount;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class CreateAccountResponse extends Response {
	private @Getter boolean successful;
	
	public CreateAccountResponse() {}
	
	public CreateAccountResponse build(boolean successful) {
		this.successful = successful;
		
		return this;
	}
	
	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeBoolean(this.successful);
	}
	
	@Override
	public void read(DataInputStream dis) throws IOException {
		this.successful = dis.readBoolean();
	}
	
	@Override
	public void reset() {
		this.successful = false;
	}
}
