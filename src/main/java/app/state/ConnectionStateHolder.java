/*
 * Event carrying one connection's id and state, filled by setConnection and cleared by reset.
 */
package app.state;

import GaldaVio.Event;
import app.item.type.ConnectionState;

import lombok.Getter;

public class ConnectionStateHolder extends Event
{
    @Getter private ConnectionState connectionState;
    @Getter private int connectionId;

    public ConnectionStateHolder setConnection(int connectionId, ConnectionState connectionState) {
        this.connectionId = connectionId;
        this.connectionState = connectionState;
        return this;
    }

    @Override
    public void reset() {
        // -1 marks no connection. Before the first reset or set call, the fields hold Java
        // defaults instead: id 0 and a null state.
        connectionId = -1;
        connectionState = ConnectionState.DISCONNECTED;
    }
}
