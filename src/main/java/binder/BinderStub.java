/*
 * Routes incoming binder transactions. onTransact sends system codes above LAST_CALL_TRANSACTION
 * to Binder first and checks the interface token on all others. Both paths then fall through to
 * dispatchTransaction, which subclasses override to handle their own codes.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local end of a binder interface named by its descriptor. Calls of the interface are checked
 * against the descriptor and handed to dispatchTransaction; system calls go to Binder.
 */
public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        // Registers this object under the descriptor so a local queryLocalInterface call returns
        // it directly.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            // A system code that Binder does not handle still reaches dispatchTransaction.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface reads the token the caller wrote first and throws SecurityException
            // when it differs, so dispatchTransaction starts reading after it.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false tells the binder framework that the code was not handled.
        return false;
    }
}
