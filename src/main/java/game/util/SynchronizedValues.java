/*
 * Wraps the hashtable's values view as a synchronized collection, passing the hashtable itself as
 * the lock object.
 */
package game.util;

import j$.util.DesugarCollections;

import java.util.Collection;
import java.util.Hashtable;

public final class SynchronizedValues {
    public static Collection synchronizedValues(final Hashtable hashtable) {
        return DesugarCollections.bridge_synchronizedCollection(hashtable.values(), hashtable);
    }
}
