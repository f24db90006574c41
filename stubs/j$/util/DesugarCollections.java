// Stand-in for j$.util.DesugarCollections from Android's desugaring runtime (desugar_jdk_libs),
// which is not on Maven Central. Only the two bridges game.util.SynchronizedKeys and
// game.util.SynchronizedValues call: views whose every operation locks on the given mutex.
package j$.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class DesugarCollections {

    private DesugarCollections() {
    }

    public static <E> Set<E> bridge_synchronizedSet(final Set<E> set, final Object mutex) {
        // add throws UnsupportedOperationException, and removing through the iterator touches only
        // the copy, while the library's wrapper passes every call to the set under the mutex.
        return new AbstractSet<E>() {
            @Override
            public Iterator<E> iterator() {
                // Iterates a copy taken under the lock, so the caller needs no lock of its own.
                synchronized (mutex) {
                    return new ArrayList<>(set).iterator();
                }
            }

            @Override
            public int size() {
                synchronized (mutex) {
                    return set.size();
                }
            }

            @Override
            public boolean contains(Object o) {
                synchronized (mutex) {
                    return set.contains(o);
                }
            }

            @Override
            public boolean remove(Object o) {
                synchronized (mutex) {
                    return set.remove(o);
                }
            }
        };
    }

    public static <E> Collection<E> bridge_synchronizedCollection(final Collection<E> collection, final Object mutex) {
        // As with the set: add throws, and iterator removal leaves the collection unchanged.
        return new AbstractCollection<E>() {
            @Override
            public Iterator<E> iterator() {
                synchronized (mutex) {
                    return new ArrayList<>(collection).iterator();
                }
            }

            @Override
            public int size() {
                synchronized (mutex) {
                    return collection.size();
                }
            }

            @Override
            public boolean contains(Object o) {
                synchronized (mutex) {
                    return collection.contains(o);
                }
            }

            @Override
            public boolean remove(Object o) {
                synchronized (mutex) {
                    return collection.remove(o);
                }
            }
        };
    }
}
