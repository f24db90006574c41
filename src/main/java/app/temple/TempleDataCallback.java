/*
 * Network action of kind CALLBACK_GET_TEMPLE_DATA that expects a TempleDataResponse. Only the NPC
 * entity id goes over the wire: writeTo writes it and readBody reads it back as one int. The NPC
 * name stays local and appears only in toString. setNpc and forNpc set both fields and return this
 * for chaining.
 */
package app.temple;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;

public class TempleDataCallback extends RespondingAction<TempleDataResponse> {

	@Getter
	private int npcEntityId;
	@Getter
	private transient String npcName;

	public TempleDataCallback() throws Exception {
		super(MessageKind.CALLBACK_GET_TEMPLE_DATA, TempleDataResponse.class);
	}

	@Override
	public void readBody(ActionInputStream in) throws IOException {
		npcEntityId = in.readInt();
	}

	public TempleDataCallback setNpc(int protoKey, String protoLabel) {
		npcEntityId = protoKey;
		npcName = protoLabel;
		return this;
	}

	@Override
	public void perform() {
		// Overwrites whatever was set or read with id 1 and an empty name.
		npcEntityId = 1;
		npcName = "";
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeInt(npcEntityId);
	}

	@Override
	public String toString() {
		return "GetTempleDataCallback(npcEntityId=" + getNpcEntityId() + ", npcName="
				+ getNpcName() + ")";
	}

	public TempleDataCallback forNpc(int protoKey, String protoLabel) {
		return setNpc(protoKey, protoLabel);
	}
}
