/*
 * Describes a town building on the wire as id, name, a one-byte class code and an open flag, read
 * and written in that order.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;
import app.item.type.CharacterClass;

import java.io.IOException;

import lombok.Getter;

public class TownBuilding implements Message {

	@Getter
	private int id = -1;
	@Getter
	private String name = "";

	@Getter
	private CharacterClass kind = CharacterClass.NONE;

	@Getter
	private boolean open = false;

	public TownBuilding() {}

	public TownBuilding(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		id = b.readInt();
		name = b.readUTF();
		// The kind is decoded with CharacterClass.fromCode but written from kind.classId, so those
		// two must agree for a value to round-trip.
		kind = CharacterClass.fromCode(b.readByte());
		open = b.readBoolean();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(id);
		f.writeUTF(name);
		f.writeByte(kind.classId);
		f.writeBoolean(open);
	}

}
