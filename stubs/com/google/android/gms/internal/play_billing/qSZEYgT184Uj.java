// Stand-in for an internal class of the Google Play Billing library (package
// com.google.android.gms.internal.play_billing, not served by Maven Central): the base of its lite
// messages. Only the members Yafc4ieWloFo2TTan9sDmr24gsAtV uses: a registry of default instances,
// the per-message dispatch method, and the message info (kept as given, not interpreted).
package com.google.android.gms.internal.play_billing;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class qSZEYgT184Uj {
    private static final Map<Class<?>, qSZEYgT184Uj> defaultInstances = new ConcurrentHashMap<>();

    static void fRYn9hlNKC6ByLat(Class<?> type, qSZEYgT184Uj defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    static Object b9XDMzRgUfP(qSZEYgT184Uj defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    protected abstract Object tl3jeLk1rs(int method, Object arg0, Object arg1);
}
