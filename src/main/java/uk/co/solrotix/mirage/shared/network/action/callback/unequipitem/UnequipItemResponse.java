/*
 * Reply to an unequip request holding one success flag, written and read as a single boolean byte;
 * after reset it reads as failure until build or read sets it again.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.unequipitem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class UnequipItemResponse extends Response  {

	@Getter private boolean successful;
	
	public UnequipItemResponse build(boolean successful) {
		this.successful = successful;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeBoolean(successful);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		successful = stream.readBoolean();
	}

	@Override
	public void reset() {
		successful = false;
	}
}
