/*
 * Immutable pair of a feature name and a long version, with toString printing both; the
 * constructor accepts any values, including a null name.
 */
package common;

/**
 * A named, versioned feature an API call needs from the service.
 */
public final class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "Feature{name=" + name + ", version=" + version + "}";
    }
}
