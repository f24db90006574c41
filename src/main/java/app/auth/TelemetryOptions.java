/*
 * Holds an optional API name and turns it into a Bundle.
 */
package app.auth;

import android.os.Bundle;

/**
 * Options of the telemetry client: the name of the API it reports for, if any.
 */
public final class TelemetryOptions {
    private final String api;

    public TelemetryOptions(String api) {
        this.api = api;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // With no name the bundle stays empty instead of holding an "api" key mapped to null.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }
}
