/*
 * Both calls can cross a process boundary, so each may throw RemoteException and callers must
 * handle it per call.
 */
package app.auth;

import android.os.IInterface;
import android.os.RemoteException;

import remote.RemoteObject;

/**
 * Certificate data offered over a binder: the certificate wrapped as a remote object, and an int
 * value that comes with it.
 */
public interface CertData extends IInterface {
    RemoteObject getWrappedCertData() throws RemoteException;

    int getCertValue() throws RemoteException;
}
