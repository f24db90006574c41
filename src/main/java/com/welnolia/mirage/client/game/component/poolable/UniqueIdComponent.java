/*
 * Gives an entity a 32-bit id, created at random on construction and on pool reset, or copied from
 * another component or read from a stream.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.welnolia.mirage.client.game.util.Sendable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A generic component used to uniquely identify an entity
 *
 */
public class UniqueIdComponent implements Component, Poolable, Sendable {

	/**
	 * Folds a random UUID into an int through hashCode, so two entities can share an id.
	 */
	public int uuid = UUID.randomUUID().hashCode();

	/**
	 * Sets up the component
	 */
	public void load(UniqueIdComponent uniqueIdComp) {
		this.uuid = uniqueIdComp.uuid;
	}

	@Override
	public void reset() {
		uuid = UUID.randomUUID().hashCode();
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		// Written as four big-endian bytes; read takes them back in the same form.
		dataOut.writeInt(uuid);
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		uuid = dataIn.readInt();
	}
}
