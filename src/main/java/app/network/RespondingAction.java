/*
 * Base for actions that expect a reply. It creates an empty response of the given class through
 * its no-argument constructor and tags the action with an integer key, which travels before the
 * body. Subclasses supply readBody and writeTo.
 */
package app.network;

import java.io.IOException;
import java.util.UUID;

public abstract class RespondingAction<T extends ResponseBody> extends Action {

	private final T response;
	private int responseKey;

	public RespondingAction(MessageKind actionId, Class<T> responseClass)
			throws Exception {
		super(actionId);
		// Create the response instance
		response = responseClass.getDeclaredConstructor().newInstance();
		// Hash of a random UUID, so each new instance gets a key unlikely to repeat; readFrom
		// replaces it with the key read from the stream.
		responseKey = UUID.randomUUID().hashCode();
	}
	
	@Override
	public void readFrom(ActionInputStream stream) throws IOException {
		// The key comes before the body, matching the order in writeAction.
		responseKey = stream.readInt();
		// Read the rest of the body in
		readBody(stream);
	}

	public abstract void readBody(ActionInputStream stream) throws IOException;

	
	@Override
	public void writeAction(ActionOutputStream stream, int protocolSalt) throws IOException {
		// The header is the ordinal plus the salt, then the key, then the body. It is flushed,
		// unlike Action.writeAction.
		stream.writeShort(getActionId().ordinal() + protocolSalt);
		// The key sits between the header and the body, the same place readFrom expects it.
		stream.writeInt(responseKey);
		writeTo(stream);
		stream.flush();
	}
	
	public int getResponseKey() {
		return responseKey;
	}

	public T getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "RespondingAction(response=" + getResponse() + ", responseKey=" + getResponseKey() + ")";
	}

}
