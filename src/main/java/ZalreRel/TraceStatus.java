/*
 * Reports whether Android system tracing is currently enabled.
 */
package ZalreRel;

import android.os.Trace;

final class TraceStatus {
    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
