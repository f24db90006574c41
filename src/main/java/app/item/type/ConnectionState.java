package app.item.type;

public enum ConnectionState {
    /**
     * label is separate from toString, which still returns the constant name.
     */
    ONLINE("Online"),
    DISCONNECTED("Disconnected"),
    ;

    // Cache enum values to avoid repeated array allocation
    public static final ConnectionState[] ALL = values();

    public final String label;

    ConnectionState(String label) {
        this.label = label;
    }
}
