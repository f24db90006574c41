/*
 * Keep-alive request that carries one client interaction type as a single byte: readFrom turns the
 * byte into an AutoUseAction.ALL entry and rejects out-of-range values, writeTo writes the value's
 * ordinal, and perform clears the field.
 */
package dortaRix;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.AutoUseAction;

@ToString
public class KeepSessionAliveRequest extends Action {
	@Getter
	private AutoUseAction clientInteractionType;

	public KeepSessionAliveRequest() {
		super(MessageKind.REQUEST_SESSION_KEEPALIVE);
	}

	@Override
	public void readFrom(final ActionInputStream is) throws IOException {
		final byte index = is.readByte();
		// The byte is signed, so raw values above 127 arrive negative and fail the lower bound; an
		// index equal to ALL.length also fails.
		if (index < 0 || index >= AutoUseAction.ALL.length) {
			throw new IOException("Invalid client interaction type: " + index);
		}
		clientInteractionType = AutoUseAction.ALL[index];
	}

	@Override
	public void perform() {
		// writeTo dereferences this field, so setClientInteractionType must run again after
		// perform before writing.
		clientInteractionType = null;
	}

	@Override
	public void writeTo(final ActionOutputStream os) throws IOException {
		os.writeByte(clientInteractionType.ordinal());
	}

	/**
	 * Sets the values for this object.
	 * @param clientInteractionType new client interaction type
	 * @return "this" object, to allow chaining.
	 */
	public KeepSessionAliveRequest setClientInteractionType(AutoUseAction clientInteractionType) {
		this.clientInteractionType = clientInteractionType;
		return this;
	}
}
