/*
 * Reads one hero record straight off a data stream in the constructor, so the stream must already
 * sit at the start of that record.
 */
package com.welnolia.mirage.client.dto.descriptor;

import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A hero's id, name and vocation, as the server describes another hero.
 */
public class HeroDescriptor {

	private int heroId;
	private String heroName;
	private Vocation vocation;

	/**
	 * The wire order is an int id, a modified-UTF name, then one byte handed to Vocation.forId.
	 * Reading in any other order misaligns every field that follows.
	 */
	public HeroDescriptor(DataInputStream dataIn) throws IOException {
		heroId = dataIn.readInt();
		heroName = dataIn.readUTF();
		vocation = Vocation.forId(dataIn.readByte());
	}

}
