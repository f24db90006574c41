/*
 * Reads the server's reply to an eat request: a flag, then nourishment, capacity and a consume
 * flag, present only when the first flag is true.
 */
package zenreria;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class EatItemResponse extends ResponseBody {

	private boolean successful;
	private float nourishment;
	private float currentCapacity;
	/**
	 * Read last, after the two floats, and only on success.
	 */
	private boolean consume;

	@Override
	public void handle() {
		// Defaults used when a reply is not successful: nothing to eat, capacity at 1 and the item
		// not consumed.
		this.successful    = false;
		this.nourishment   = 0;
		this.currentCapacity = 1;
		this.consume       = false;
	}

	@Override
	public void readBody(ActionInputStream stream) throws IOException {
		successful = stream.readBoolean();
		// A failed reply carries only the flag; the three value fields are read only after a true
		// flag.
		if (this.successful) {
			// The order nourishment, capacity, consume has to match the order the sender writes.
			this.nourishment = stream.readFloat();
			this.currentCapacity = stream.readFloat();
			this.consume = stream.readBoolean();
		}
	}

}
