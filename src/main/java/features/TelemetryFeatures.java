/*
 * Holder that cannot be instantiated, with one feature constant and an array that lists it as the
 * only required feature.
 */
package features;

import common.Feature;

/**
 * The feature the telemetry service must offer.
 */
public final class TelemetryFeatures {
    public static final Feature TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] REQUIRED_FEATURES = {TELEMETRY_FEATURE};

    private TelemetryFeatures() {
    }
}
