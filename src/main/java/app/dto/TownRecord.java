/*
 * A town stat entry made of a stat type, its value kept as text, and a mode, serialized in that
 * order; the class-level Getter exposes all three fields.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;
import app.item.type.StatType;
import app.item.type.TownMode;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

@Getter
public class TownRecord implements Message {

	@Setter
	private StatType type = StatType.NONE;
	@Setter
	private String value = "";
	@Setter
	private TownMode mode = TownMode.DEFAULT;

	public TownRecord() {}

	public TownRecord(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		type = StatType.fromCode(b.readByte());
		value = b.readUTF();
		mode = TownMode.fromCode(b.readByte());
	}

	/**
	 * Parses the stored text on every call rather than caching a number.
	 */
	public float getFloatValue() {
		return Float.parseFloat(value);
	}

	/**
	 * Casting truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2.
	 */
	public int getIntValue() {
		return (int) getFloatValue();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof TownRecord) {
			TownRecord other = (TownRecord) o;
			return type == other.getType();
		}

		return super.equals(o);
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeByte(type.code);
		f.writeUTF(value);
		f.writeByte(mode.code);
	}

}
