/*
 * Clock reading Android's milliseconds since boot, deep sleep included.
 */
package clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
