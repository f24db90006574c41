/*
 * One shop slot entry serialized as slot int, quantity int, price long, then an item blueprint,
 * with readFrom and writeTo kept in the same order. The shop back-reference is not on the wire;
 * the owning ShopService sets it after reading.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class ShopItem implements Message {

	@Setter
	private ShopService shop;

	@Getter
	private int slot = -1;
	@Getter
	private int quantity = 1;
	@Getter
	private long price = 1;

	@Getter
	private ItemBlueprint blueprint = null;

	public ShopItem() {}

	public ShopItem(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		slot = b.readInt();
		quantity = b.readInt();
		price = b.readLong();
		blueprint = b.readItemBlueprint();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(slot);
		f.writeInt(quantity);
		f.writeLong(price);
		f.writeItemBlueprint(blueprint);
	}

}
