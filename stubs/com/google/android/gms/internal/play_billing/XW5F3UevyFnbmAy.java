// Stand-in for an internal class of the Google Play Billing library (package
// com.google.android.gms.internal.play_billing, not served by Maven Central): the helper a future's
// waiter uses to record the thread that waits. Only the members YRxqiUXgsIyA8Vk7SvgkYPeM calls.
package com.google.android.gms.internal.play_billing;

class XW5F3UevyFnbmAy {
    private static final XW5F3UevyFnbmAy HELPER = new XW5F3UevyFnbmAy();

    static XW5F3UevyFnbmAy Bevs6Ilz4oX1whqFV() {
        return HELPER;
    }

    void f09VfaSsgdKn(YRxqiUXgsIyA8Vk7SvgkYPeM waiter, Thread thread) {
        waiter.im9htEBxIvc8EvdK1QNb = thread;
    }
}
