/*
 * Response payload that parses itself in readBody and reacts in handle.
 */
package app.network;

import java.io.IOException;

public abstract class ResponseBody {

	public abstract void handle();

	public abstract void readBody(ActionInputStream stream) throws IOException;

}
