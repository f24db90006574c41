/*
 * Pairs a message's writing to and reading from the action streams.
 */
package app.network;

import java.io.IOException;

public interface Message {

	void writeTo(ActionOutputStream stream) throws IOException;
	
	void readFrom(ActionInputStream stream) throws IOException;
	
}
