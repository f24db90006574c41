/*
 * Online or disconnected state with a display name. forName matches that name case-insensitively
 * and treats unknown or null input as DISCONNECTED, and forOrdinal indexes the constants by
 * ordinal.
 */
package uk.co.solrotix.mirage.shared.statics;

public enum ConnectionStatus {

    ONLINE("Online"),
    DISCONNECTED("Disconnected");

    public static final ConnectionStatus[] forOrdinal = ConnectionStatus.values();

    public final String name;

    ConnectionStatus(String name)
    {
        this.name = name;
    }

    public static ConnectionStatus forName(String name)
    {
        for(ConnectionStatus status : ConnectionStatus.values())
        {
            if(status.name.equalsIgnoreCase(name))
            {
                return status;
            }
        }

        return ConnectionStatus.DISCONNECTED;
    }
}
