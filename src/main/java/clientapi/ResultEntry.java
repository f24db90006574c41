/*
 * Immutable holder that pairs a pending result with an int id and a FileLocator callback.
 */
package clientapi;

import app.api.core.FileLocator;

public final class ResultEntry {

    public final com.google.android.gms.common.api.internal.vIxzIpyC3XB pendingResult;
    /**
     * Set once in the constructor and never changed.
     */
    public final int id;
    public final FileLocator callback;

    public ResultEntry(com.google.android.gms.common.api.internal.vIxzIpyC3XB pendingResult, int id, FileLocator callback) {
        this.pendingResult = pendingResult;
        this.id = id;
        this.callback = callback;
    }

}
