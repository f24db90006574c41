/*
 * Adapts an availability callback to a result listener by handing each availability result
 * straight to the wrapped listener.
 */
package app.auth;

import common.ApiAvailability;
import clientapi.ResultListener;

final class CallbackForwarder implements BaseClient.AvailabilityCallback {
    final ResultListener delegate;

    CallbackForwarder(ResultListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onAvailabilityResult(ApiAvailability result) {
        this.delegate.onResult(result);
    }
}
