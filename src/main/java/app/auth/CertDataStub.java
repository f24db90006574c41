/*
 * Answers binder transactions for a cert-data interface: code 1 replies with the binder from
 * getWrappedCertData, code 2 with the int from getCertValue, and other codes are not handled.
 */
package app.auth;

import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderStub;
import binder.ParcelHelper;
import remote.RemoteObject;

public abstract class CertDataStub extends BinderStub implements CertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                RemoteObject wrapped = getWrappedCertData();
                // The no-exception marker has to precede the payload, because the standard reply
                // layout reads the exception status before any result.
                reply.writeNoException();
                ParcelHelper.writeBinder(reply, wrapped);
                return true;
            case 2:
                int size = getCertValue();
                reply.writeNoException();
                reply.writeInt(size);
                return true;
            // Returning false reports the transaction as not handled.
            default:
                return false;
        }
    }
}
