/*
 * Component and network message holding a list of NpcService values. It is sent as a one-byte
 * count followed by one byte per entry, each byte being the entry's ordinal.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import app.item.type.NpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PartyStatus implements Component, Pool.Poolable, Message {

	public final List<NpcService> kinds = new ArrayList<>();

	public void copyFrom(PartyStatus other) {

		// Clearing first makes this a replace rather than an append. The list is final, so it is
		// emptied, not reassigned.
		reset();

		kinds.addAll(other.kinds);
	}

	@Override
	public void readFrom(ActionInputStream in) throws IOException {
		reset();
		byte size = in.readByte();
		for (int i = 0; i < size; i++) {
			// The byte read is an ordinal written by writeTo, so the list round-trips only while
			// NpcService.ALL lists values in ordinal order.
			kinds.add(NpcService.ALL[in.readByte()]);
		}
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeByte(kinds.size());
		for (int i = 0; i < kinds.size(); i++) {
			out.writeByte(kinds.get(i).ordinal());
		}
	}

	@Override
	public void reset() {
		kinds.clear();
	}


}
