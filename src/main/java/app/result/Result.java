/*
 * AutoValue generates the concrete class. Results made by of() carry the given value, a null code
 * and DEFAULT priority.
 */
package app.result;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Result<T> {

    public static <T> Result<T> of(T value) {
        return new AutoValue_Result<>(
                null,
                value,
                Priority.DEFAULT
        );
    }

    public abstract Integer getCode();

    public abstract T value();

    public abstract Priority getPriority();
}
