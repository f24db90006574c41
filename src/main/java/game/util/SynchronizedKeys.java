/*
 * Wraps the hashtable's key set as a synchronized set, passing the hashtable itself as the lock
 * object.
 */
package game.util;

import j$.util.DesugarCollections;

import java.util.Hashtable;
import java.util.Set;

public final class SynchronizedKeys {
    public static Set synchronizedKeys(final Hashtable hashtable) {
        return DesugarCollections.bridge_synchronizedSet(hashtable.keySet(), hashtable);
    }
}
