/*
 * Holds the connected service interface behind the instance lock: subclasses set it with
 * setService, clear it with null, and callers get it through getService or test it with
 * hasService.
 */
package app.auth;

import android.os.DeadObjectException;
import android.os.IInterface;

import common.ApiAvailability;

/**
 * Base of the clients that connect to a service. It holds the service's interface while
 * connected.
 */
public abstract class BaseClient {

    /**
     * Told whether the service is available once the client has checked it.
     */
    public interface AvailabilityCallback {
        void onAvailabilityResult(ApiAvailability result);
    }

    private IInterface service;

    /**
     * The connected service. Fails with DeadObjectException while not connected.
     */
    public final synchronized IInterface getService() throws DeadObjectException {
        if (service == null) {
            // DeadObjectException extends RemoteException, so callers that already handle remote
            // failures also handle a missing service.
            throw new DeadObjectException();
        }
        return service;
    }

    protected final synchronized void setService(IInterface service) {
        this.service = service;
    }

    protected final synchronized boolean hasService() {
        return service != null;
    }
}
