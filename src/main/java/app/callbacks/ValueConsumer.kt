/*
 * Generic callback that takes one value of type T and returns nothing.
 */
package app.callbacks

interface ValueConsumer<T> {
    fun accept(value: T)
}
