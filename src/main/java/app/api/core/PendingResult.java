/*
 * Base for pending API results, with a callback that receives a Status.
 */
package app.api.core;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends ApiResult> {

    public interface StatusCallback {
        void onStatus(Status status);
    }

}
