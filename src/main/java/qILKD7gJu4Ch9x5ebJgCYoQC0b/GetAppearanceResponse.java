/*
 * Reply body that fills one TextLabel from the stream in readBody, and that handle then resets.
 * The same final label instance is reused for every read.
 */
package qILKD7gJu4Ch9x5ebJgCYoQC0b;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import app.grid.TextLabel;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class GetAppearanceResponse extends ResponseBody {
	private final TextLabel creatureAppearanceComponent = new TextLabel();

	@Override
	public void handle() {
		creatureAppearanceComponent.reset();
	}

	@Override
	public void readBody(ActionInputStream b) throws IOException {
		creatureAppearanceComponent.readFrom(b);
	}
}
