/*
 * A temple town service: after the inherited service index come heal cost, heal amount and
 * cooldown as ints, then three UTF strings, with reading and writing in the same order.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;

public class TempleService extends TownService {

	@Getter
	private String title;
	@Getter
	private String description;

	private int healAmount;
	private int cooldown;

	@Getter
	private String blessingName;
	private int healCost;

	public TempleService() {}

	public TempleService(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		super.readFrom(b);

		healCost = b.readInt();
		healAmount = b.readInt();
		cooldown = b.readInt();

		// The strings go blessing name, description, title, the reverse of the field declarations;
		// writeTo must keep this order.
		blessingName = b.readUTF();
		description = b.readUTF();
		title = b.readUTF();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		super.writeTo(f);

		f.writeInt(healCost);
		f.writeInt(healAmount);
		f.writeInt(cooldown);

		f.writeUTF(blessingName);
		f.writeUTF(description);
		f.writeUTF(title);
	}

}
