/*
 * Stores one EmoteType and moves it to and from a binary stream as a single byte holding the
 * type's id; on read, EmoteType.forId maps the byte back to a type.
 */
package com.welnolia.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.game.util.Sendable;
import com.welnolia.mirage.client.type.EmoteType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmoteComponent implements Component, Sendable, Pool.Poolable {

	public EmoteType emoteType;

	public EmoteComponent() {
	}
	
	public void load(EmoteType emoteType) {
		this.emoteType = emoteType;
	}

	/**
	 * Loading from a stream does the same as read, so the stream must be positioned at the emote's
	 * id byte.
	 */
	public void load(DataInputStream dataIn) throws IOException {
		this.read(dataIn);
	}

	@Override
	public void reset() {
		emoteType = EmoteType.NONE;
	}

	@Override
	public void write(DataOutputStream dataOut) throws IOException {
		dataOut.writeByte(emoteType.getId());
	}

	@Override
	public void read(DataInputStream dataIn) throws IOException {
		emoteType = EmoteType.forId(dataIn.readByte());
	}
}
