/*
 * Gathers availability results for a fixed set of APIs and, when the last one reports, calls the
 * GameScreen: onError with an ApiException built from every result if any failed, otherwise
 * onSuccess with the detail strings keyed by API.
 */
package clientapi;

import common.ApiAvailability;
import app.api.core.ApiException;
import pnpdwuBNXVSOuKQAzPUk7K.ApiMap;
import tasks.GameScreen;

import java.util.Set;

public final class BatchResultCollector {
    private ApiMap<ApiInstance, ApiAvailability> results;
    private int pendingCount;
    private GameScreen finalCallback;
    /**
     * Once set by a single failed result it stays true, so one failure decides the outcome.
     */
    private boolean hasFailure;
    private ApiMap<ApiInstance, String> details;

    public BatchResultCollector(Set<ApiInstance> apis, GameScreen finalCallback) {
        this.results = new ApiMap<>();
        this.details = new ApiMap<>();
        // The countdown starts at the set size; an empty set starts at zero, so the first
        // addResult drops it to -1 and neither callback runs.
        this.pendingCount = apis.size();
        this.finalCallback = finalCallback;
    }

    public final void addResult(ApiInstance api, ApiAvailability result, String detail) {
        results.put(api, result);
        details.put(api, detail);
        // Each call decrements, even a second report for the same API, which replaces its map
        // entries but still counts toward completion.
        pendingCount--;
        if (!result.isSuccess()) hasFailure = true;
        // Once every API has reported: fail with all results if any failed, else pass on the details
        if (pendingCount == 0) {
            if (hasFailure) {
                ApiException response = new ApiException(this.results);
                this.finalCallback.onError(response);
            } else {
                this.finalCallback.onSuccess(this.details);
            }
        }
    }

    /**
     * Returns the APIs that have reported so far.
     */
    public final Set getKeys() {
        return this.results.keySet();
    }

}
