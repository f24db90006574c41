package app.result;

/**
 * Has a single method, so a lambda can supply the conversion.
 */
public interface Converter<T extends Object, U extends Object> {

    /**
     * Converts {@code value} from {@code T} to {@code U}.
     *
     * @param value The value to convert.
     * @return The converted value.
     */
    U apply(T value);
}
