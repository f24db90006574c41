/*
 * Unchecked exception naming a missing feature; its message is "Missing " followed by that
 * feature's string form.
 */
package app.api.core;

import common.Feature;

public final class MissingApiException
        extends UnsupportedOperationException {
    private final Feature missingApi;

    public MissingApiException(Feature api) {
        missingApi = api;
    }

    @Override
    public String getMessage() {
        return "Missing " + missingApi;
    }
}
