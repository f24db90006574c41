/*
 * Generic callback that takes no arguments and returns a value of type T.
 */
package app.callbacks

interface ValueSupplier<T> {
    fun get(): T
}
