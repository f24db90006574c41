/*
 * Base for town services, each of whose bodies begins with an int service index. readService reads
 * a leading type byte, rejects codes outside NpcService.ALL, and constructs the matching subclass,
 * which reads the index and then its own fields.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;
import app.item.type.NpcService;

import java.io.IOException;

public abstract class TownService implements Message {

	// Reads the service type byte, then the body of the matching service.
	public static TownService readService(ActionInputStream b) throws IOException {
		byte code = b.readByte();
		// The range check keeps the array lookup below from throwing; a byte sent as a value above
		// 127 arrives negative and is reported as unknown.
		if (code < 0 || code >= NpcService.ALL.length) {
			throw new IOException("Unknown service type: " + code);
		}
		NpcService service = NpcService.ALL[code];

		switch (service) {
			case SHOP:
				return new ShopService(b);
			case BANK:
				return new EmptyRecord(b);
			case ENCHANTER:
				return new ZoneIndex(b);
			case TEMPLE:
				return new TempleService(b);
			case FERRY:
				return new NamedList(b);
		}

		// Reached only when the looked-up service has no case in the switch.
		return null;
	}

	/**
	 * Stays -1 until readFrom fills it.
	 */
	private int serviceIndex = -1;

	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		serviceIndex = b.readInt();
	}

	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		f.writeInt(serviceIndex);
	}

}
