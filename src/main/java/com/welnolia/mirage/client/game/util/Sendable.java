/*
 * Contract for objects that write themselves to a DataOutputStream and read themselves back from a
 * DataInputStream.
 */
package com.welnolia.mirage.client.game.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract interface Sendable {
	public abstract void write(DataOutputStream dataOut) throws IOException;
	public abstract void read(DataInputStream dataIn) throws IOException;
}
