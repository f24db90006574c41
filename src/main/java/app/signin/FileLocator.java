/*
 * A binder interface whose single callback, onResolve, has an empty default body.
 */
package app.signin;

import android.os.IInterface;

/**
 * Callbacks of a sign-in. Only the resolve result is passed on; by default it is ignored.
 */
public interface FileLocator extends IInterface {
    default void onResolve(ResolveResult result) {
    }
}
