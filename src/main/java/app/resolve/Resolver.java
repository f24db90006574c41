/*
 * Contract that produces a value obtained from its own Supplier.
 */
package app.resolve;

public interface Resolver {

    <T> T resolve(Supplier<T> supplier);

    interface Supplier<T> {
        T get();
    }
}
