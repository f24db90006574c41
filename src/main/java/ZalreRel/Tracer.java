/*
 * Static wrappers over android.os.Trace for marking named trace sections.
 */
package ZalreRel;

import android.os.Trace;

final class Tracer {
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /**
     * Closes the most recently begun section, so each call must pair with an earlier beginSection.
     */
    public static void endSection() {
        Trace.endSection();
    }
}
