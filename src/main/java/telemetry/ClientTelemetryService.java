/*
 * A hand-written binder proxy: it wraps a remote IBinder and marshals each call into a Parcel
 * itself. setListener writes the interface token, a presence flag and the element, then sends
 * transaction code 1 one-way, so no reply is read and the call does not wait for the service.
 */
package telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.auth.Element;

/**
 * Calls the telemetry service across its binder.
 */
public class ClientTelemetryService implements IInterface {
    /**
     * Written first in every request; the receiving stub checks the token against its own
     * descriptor before it reads the rest.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    private final IBinder remote;

    public ClientTelemetryService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * One-way call 1: the data follows the interface token, after a 1 that marks it present.
     */
    public void setListener(Element element) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            element.writeToParcel(data, 0);
            // The reply parcel is null because FLAG_ONEWAY makes transact return without a reply.
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally so the pooled parcel goes back even when transact throws.
            data.recycle();
        }
    }
}
