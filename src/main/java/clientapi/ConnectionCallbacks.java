/*
 * Callback pair: onConnected receives the connection's argument bundle and onConnectionSuspended
 * an int cause code.
 */
package clientapi;

import android.os.Bundle;

/**
 * Told when a client's connection to its service is made and when it is lost.
 */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionArgs);

    void onConnectionSuspended(int cause);
}
