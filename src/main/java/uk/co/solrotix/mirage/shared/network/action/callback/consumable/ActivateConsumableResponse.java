/*
 * Reports whether a consumable activation succeeded and, only when it did, the current capacity as
 * a float. build(successful) passes a capacity of zero.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.consumable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class ActivateConsumableResponse extends Response {
	private @Getter boolean successful;
	private @Getter float currentCapacity;
	
	public ActivateConsumableResponse() {}
	
	public ActivateConsumableResponse build(boolean successful) {
		return build(successful, 0);
	}
	
	public ActivateConsumableResponse build(boolean successful, float currentCapacity) {
		this.successful = successful;
		this.currentCapacity = currentCapacity;
		
		return this;
	}
	
	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeBoolean(this.successful);
		
		// The capacity is written only on success, so a failed reply is a single boolean byte.
		// read must mirror this check exactly.
		if (this.successful) {
			dos.writeFloat(this.currentCapacity);
		}
	}
	
	@Override
	public void read(DataInputStream dis) throws IOException {
		this.successful = dis.readBoolean();
		
		// On failure currentCapacity is not read and keeps the value the object already held.
		// Because reset sets it to zero, a reused object reports 0 for a failed reply.
		if (this.successful) {
			this.currentCapacity = dis.readFloat();
		}
	}

	@Override
	public void reset() {
		this.successful = false;
		this.currentCapacity = 0;
	}
}
