/*
 * Two-argument callback whose accept may throw RemoteException.
 */
package clientapi;

import android.os.RemoteException;

public interface RemoteBiConsumer<T, U> {

    void accept(final T first, final U second) throws RemoteException;

}
