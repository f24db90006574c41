/*
 * Adapts StructuredWriter calls into FileLocator writes of one named field at a time; reset sets
 * the field descriptor and the skip-default flag, and each write forwards both with the value.
 */
package codec.bson;

import encoding.FieldDescriptor;
import encoding.SerialException;
import encoding.StructuredWriter;

import java.io.IOException;

class BsonValueWriter implements StructuredWriter {
	private FieldDescriptor currentName;
	private boolean hasValue = false;
	private boolean skipDefault = false;
	private final FileLocator context;
	
	BsonValueWriter(FileLocator context) {
		this.context = context;
	}
	
	/**
	 * Allows one write per reset: the first call sets hasValue, and a second one throws
	 * SerialException before anything reaches the context.
	 */
	private void checkNotWritten() {
		if (hasValue)
			throw new SerialException("Cannot encode a second value in the ValueEncoderContext");
		hasValue = true;
	}
	
	@Override
	public StructuredWriter writeBoolean(boolean b) throws IOException {
		checkNotWritten();
		context.writeBoolean(currentName, b, skipDefault);
		return this;
	}

	@Override
	public StructuredWriter writeString(String str) throws IOException {
		checkNotWritten();
		context.writeString(currentName, str, skipDefault);
		return this;
	}
	
	void reset(FieldDescriptor name, boolean skipDefault) {
		hasValue = false;
		currentName = name;
		this.skipDefault = skipDefault;
	}
}
