/*
 * Holds one enchanter's data and moves it over the action streams: readFrom fills every field in a
 * fixed order and writeTo emits the same fields in the same order, so the two must change
 * together. Only id, label, level, blueprint and gold have getters; cost, position and facing
 * travel on the wire but stay private.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;
import app.item.type.Direction;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class EnchanterService implements Message{
	
	@Setter
	private NamedList route;

	@Getter
	private int id = -1;
	@Getter
	private String label = null;

	private int cost = 0;

	private int posX = 415;
	private int posY = 695;
	private Direction facing = Direction.SOUTH;

	@Getter
	private int level = 1;

	@Getter
	private ItemBlueprint blueprint = null;

	@Getter
	private int gold = 0;

	public EnchanterService() {}

	public EnchanterService(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		id = b.readInt();
		label = b.readUTF();
		cost = b.readInt();
		
		posX = b.readInt();
		posY = b.readInt();
		// The facing travels as a one-byte code, decoded with Direction.fromCode here and written
		// back from facing.code.
		facing = Direction.fromCode(b.readByte());
		level = b.readInt();

		blueprint = b.readItemBlueprint();
		gold = b.readInt();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(id);
		f.writeUTF(label);
		f.writeInt(cost);

		f.writeInt(posX);
		f.writeInt(posY);
		f.writeByte(facing.code);
		f.writeInt(level);

		f.writeItemBlueprint(blueprint);
		f.writeInt(gold);
	}

}
