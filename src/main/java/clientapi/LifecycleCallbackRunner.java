/*
 * Runnable that catches one LifecycleCallback up to its LifecycleFragment owner. It reads the
 * owner's state value before each step and makes one call per threshold the state meets. The
 * callback therefore receives the calls in a fixed order and can join the owner after its
 * lifecycle has begun.
 */
package clientapi;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleCallbackRunner implements Runnable {

    final LifecycleFragment owner;
    final LifecycleCallback callback;
    /**
     * Key for the saved Bundle that is handed to the first callback call.
     */
    final String bundleKey;

    LifecycleCallbackRunner(LifecycleFragment owner, LifecycleCallback callback, String bundleKey) {
        this.owner = owner;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }

    // Replays the lifecycle steps the owner has already reached on the callback
    @Override
    public final void run() {
        LifecycleFragment owner = this.owner;
        // Any state above 0 triggers the first call. That call receives the Bundle stored under
        // bundleKey, or null when the owner has no bundle provider.
        if (LifecycleFragment.getState(owner) > 0) {
            LifecycleCallback callback = this.callback;
            Bundle b = LifecycleFragment.getBundleProvider(this.owner) != null ? LifecycleFragment.getBundleProvider(this.owner).getBundle(this.bundleKey) : null;
            callback.bdSVbt4jXTHkLpOPgyOFBIThBPUyG(b);
        }
        // The state is read again for each step, and each later call needs a higher value. A state
        // of 3 yields bdSVbt4jXTHkLpOPgyOFBIThBPUyG, OuAwS9rQzJKoTcgjIY9on79J6WVer and
        // k6cSoZ0yG9Q5x94LNpIfCG, while a state of 0 yields no calls.
        if (LifecycleFragment.getState(this.owner) >= 2) this.callback.OuAwS9rQzJKoTcgjIY9on79J6WVer();
        if (LifecycleFragment.getState(this.owner) >= 3) this.callback.k6cSoZ0yG9Q5x94LNpIfCG();
        if (LifecycleFragment.getState(this.owner) >= 4) this.callback.Y6LUCTiDTjfMk8tVxuGggalt0q();
        if (LifecycleFragment.getState(this.owner) >= 5) this.callback.qm1yiZ8GixgleYNXa1SNe8HzF9();
    }

}
