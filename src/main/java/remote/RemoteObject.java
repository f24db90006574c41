package remote;

import android.os.IInterface;

/**
 * An object handed across a binder wrapped in an interface.
 */
public interface RemoteObject extends IInterface {
}
