/*
 * Node holding a volatile link to another node and a volatile thread. The shared static instance
 * comes from the constructor whose argument is ignored. The no-arg constructor passes itself and
 * the current thread to the accessor returned by XW5F3UevyFnbmAy.
 */
package com.google.android.gms.internal.play_billing;

import javax.annotation.CheckForNull;

final class YRxqiUXgsIyA8Vk7SvgkYPeM {
    static final YRxqiUXgsIyA8Vk7SvgkYPeM AABbrsDbjzi56VN5Se74cFbq = new YRxqiUXgsIyA8Vk7SvgkYPeM(false);
    @CheckForNull
    volatile YRxqiUXgsIyA8Vk7SvgkYPeM Bevs6Ilz4oX1whqFV;
    @CheckForNull
    volatile Thread im9htEBxIvc8EvdK1QNb;

    YRxqiUXgsIyA8Vk7SvgkYPeM(boolean unused) {
    }

    YRxqiUXgsIyA8Vk7SvgkYPeM() {
        XW5F3UevyFnbmAy.Bevs6Ilz4oX1whqFV().f09VfaSsgdKn(this, Thread.currentThread());
    }
}
