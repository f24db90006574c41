/*
 * Network action carrying a single int creature id, with GetAppearanceResponse as its reply type.
 * writeTo and readBody use the same one-int layout, and setCreatureId returns this so calls can be
 * chained.
 */
package qILKD7gJu4Ch9x5ebJgCYoQC0b;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class GetAppearanceCallback extends RespondingAction<GetAppearanceResponse> {
	private int creatureId;

	public GetAppearanceCallback() throws Exception {
		super(MessageKind.CALLBACK_GET_APPEARANCE, GetAppearanceResponse.class);
	}

	@Override
	public void readBody(ActionInputStream b) throws IOException {
		this.creatureId = b.readInt();
	}

	public GetAppearanceCallback setCreatureId(int creatureId) {
		this.creatureId = creatureId;
		return this;
	}

	@Override
	public void perform() {
		// Overwrites the id that was read, so a later writeTo would send -1.
		this.creatureId = -1;
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException{
		out.writeInt(creatureId);
	}
}
