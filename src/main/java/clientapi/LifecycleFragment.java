/*
 * Plain state holder whose two fields are read through static accessors that take the fragment as
 * an argument; state starts at 0 and savedState at null.
 */
package clientapi;

import android.os.Bundle;

/**
 * Holds how far its activity's lifecycle has got (0 before creation, then 1 created, 2 started,
 * 3 resumed, 4 stopped, 5 destroyed) and the state saved for its callbacks, keyed by callback.
 */
final class LifecycleFragment {
    private int state;
    private Bundle savedState;

    static int getState(LifecycleFragment fragment) {
        return fragment.state;
    }

    static Bundle getBundleProvider(LifecycleFragment fragment) {
        return fragment.savedState;
    }
}
