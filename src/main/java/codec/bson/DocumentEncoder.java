package codec.bson;

import config.Configurable;
import config.Configurator;
import encoding.ObjectEncoder;
import encoding.SerialException;
import encoding.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes objects using the encoders registered through its {@link Builder}.
 */
public class DocumentEncoder {
	private final Map<Class<?>, ObjectEncoder<?>> encoders;
	private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
	private final ObjectEncoder<Object> fallbackEncoder;
	
	DocumentEncoder(Map<Class<?>, ObjectEncoder<?>> encoders, Map<Class<?>, ValueEncoder<?>> valueEncoders, ObjectEncoder<Object> fallbackEncoder) {
		this.encoders = encoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}
	
	public static Builder builder() {
		return new Builder();
	}
	
	public byte[] encodeToBytes(Object object) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {
			// SerialException is unchecked and still propagates; only IOException is swallowed
			// here.
			encodeTo(object, stream);
		} catch (IOException e) {
			//Should never be thrown, since a ByteArrayOutputStream doesn't actually do I/O
		}
		return stream.toByteArray();
	}
	
	public void encodeTo(Object object, OutputStream output) throws IOException {
		// Each call gets a fresh FileLocator, so no encoding state carries over between calls.
		FileLocator ctx = new FileLocator(output, encoders, valueEncoders, fallbackEncoder);
		ctx.encodeValue(object);
	}
	
	public static final class Builder implements Configurator<Builder> {
		/**
		 * This is the default fallback: any type with no registered encoder fails with a
		 * SerialException naming its class.
		 */
		private static final ObjectEncoder<Object> throwingEncoder =
			(object, writer) -> { throw new SerialException("Couldn't find encoder for type " + object.getClass().getCanonicalName());};
		
		private final Map<Class<?>, ObjectEncoder<?>> encoders = new HashMap<>();
		private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
		private ObjectEncoder<Object> fallbackEncoder = throwingEncoder;
		
		public Builder() {}
		
		/**
		 * The configurable registers through this builder. For the same type, a later registration
		 * replaces an earlier one.
		 */
		public Builder register(Configurable configurable) {
			configurable.configure(this);
			return this;
		}
		
		/**
		 * Register an object encoder for the given type. If there is already an encoder or value encoder registered for the given type, it is replaced.
		 */
		@Override
		public <U> Builder registerEncoder(Class<U> type, ObjectEncoder<? super U> encoder) {
			encoders.put(type, encoder);
			// Dropping any value encoder keeps a type in at most one of the two maps.
			valueEncoders.remove(type);
			return this;
		}
		
		public DocumentEncoder build() {
			// Passes copies of the maps, so registering more types on this builder later leaves
			// already built encoders unchanged.
			return new DocumentEncoder(new HashMap<>(encoders), new HashMap<>(valueEncoders), fallbackEncoder);
		}
	}
}
