package app.api.core;

import common.ApiKey;

public final class MissingApiException
        extends UnsupportedOperationException {
    private final ApiKey missingApi;

    public MissingApiException(ApiKey api) {
        missingApi = api;
    }

    /**
     * The message is built from the stored key on each call.
     */
    @Override
    public String getMessage() {
        return "Missing " + missingApi;
    }
}
