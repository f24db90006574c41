/*
 * Wraps a non-null Activity and lets callers test it and cast it as either a plain Activity or a
 * FragmentActivity.
 */
package clientapi;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.ObjectUtils;

public class ActivityOrFragmentHost {
    private final Object host;

    public ActivityOrFragmentHost(Activity activity) {
        ObjectUtils.requireNonNull(activity, "Activity must not be null");
        this.host = activity;
    }

    public final boolean isActivity() {
        return this.host instanceof Activity;
    }

    /**
     * Casts without checking, so call it only when isFragment returns true; otherwise a
     * ClassCastException is thrown.
     */
    public final FragmentActivity getFragment() {
        return (FragmentActivity) this.host;
    }

    public final boolean isFragment() {
        return this.host instanceof FragmentActivity;
    }

    public final Activity getActivity() {
        return (Activity) this.host;
    }
}
