/*
 * A shop town service: the inherited service index comes first, then a one-byte item count and
 * that many ShopItem bodies, each linked back to this shop as it is read.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;

public class ShopService extends TownService {

	@Getter
	private HashSet<ShopItem> items = new HashSet<>();

	public ShopService() {}

	public ShopService(ActionInputStream b) throws IOException {
		this();
		readFrom(b);
	}

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		super.readFrom(b);

		byte size = b.readByte();
		for (byte i = 0; i < size; i++) {
			ShopItem item = new ShopItem(b);
			item.setShop(this);
			items.add(item);
		}
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		super.writeTo(f);

		f.writeByte(items.size());
		// HashSet iteration order is unspecified, so items may be written in a different order
		// than they were read.
		for (ShopItem item : items) {
			item.writeTo(f);
		}
	}

}
