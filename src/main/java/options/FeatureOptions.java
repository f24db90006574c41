/*
 * Single shared instance with no fields; the private constructor makes DEFAULT the only instance.
 */
package options;

/**
 * Options for the optional client features. Only the defaults exist.
 */
public final class FeatureOptions {
    public static final FeatureOptions DEFAULT = new FeatureOptions();

    private FeatureOptions() {
    }
}
