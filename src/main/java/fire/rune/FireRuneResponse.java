/*
 * Reply to a fire-rune request: a success flag, then a capacity and a consume flag only when the
 * request succeeded.
 */
package fire.rune;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class FireRuneResponse extends ResponseBody {

	@Getter
	private boolean successful;

	@Getter
	private float currentCapacity;

	@Getter
	private boolean consume;

	// Restores the default state.
	@Override
	public void handle() {
		this.successful = false;
		this.currentCapacity = 1.0f;
		this.consume = false;
	}

	@Override
	public void readBody(ActionInputStream in) throws IOException {
		this.successful = in.readBoolean();
		// On failure only the flag is read, so currentCapacity and consume keep their earlier
		// values; handle resets them to 1.0f and false.
		if (this.successful) {
			this.currentCapacity = in.readFloat();
			this.consume = in.readBoolean();
		}
	}

}
