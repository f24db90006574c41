package app.result;

/**
 * Encoding and converter are passed on each call, so one loader can serve differently encoded
 * resources.
 */
public interface ResultLoader {


    /**
     * Loads a resource, converts it with {@code converter}, and returns a
     * {@link ResultCallback} for the converted data.
     *
     * @param url       The resource location.
     * @param type      The desired resource type.
     * @param encoding  The encoding to use.
     * @param converter A function for converting between the desired type and raw data.
     * @return The {@link ResultCallback}.
     * @see Converter
     */
    <T> ResultCallback<T> load(String url, Class<T> type, Encoding encoding, Converter<T, byte[]> converter);
}
