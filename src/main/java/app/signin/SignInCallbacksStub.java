/*
 * Decodes incoming binder transactions for the sign-in callbacks interface: the transaction code
 * selects which safe-parcelable arguments are read from the request, and every recognised code
 * ends by writing an exception-free reply. Only code 8 passes its decoded argument on, to
 * onResolve.
 */
package app.signin;

import android.os.Parcel;
import android.os.RemoteException;

import binder.SafeParcelHelper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import common.ApiAvailability;

public abstract class SignInCallbacksStub extends binder.BinderStub implements FileLocator {
    public SignInCallbacksStub() {
        // The descriptor given to the base stub names the remote interface this object answers
        // for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Final, so subclasses cannot change how codes map to argument reads.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case 3:
                // Arguments must be read in the order the caller wrote them: the ApiAvailability
                // value first, then the SignInResponse.
                ApiAvailability connectionInfo = (ApiAvailability) SafeParcelHelper.readParcelable(data,
                        ApiAvailability.CREATOR);
                SignInResponse signInResponse = (SignInResponse) SafeParcelHelper.readParcelable(data,
                        SignInResponse.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                break;
            case 4:
                Status status = (Status) SafeParcelHelper.readParcelable(data, Status.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                break;
            case 6:
                Status status2 = (Status) SafeParcelHelper.readParcelable(data, Status.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                break;
            case 7:
                Status status3 = (Status) SafeParcelHelper.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) SafeParcelHelper.readParcelable(data,
                        GoogleSignInAccount.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                break;
            case 8:
                ResolveResult resolveResult = (ResolveResult) SafeParcelHelper.readParcelable(data,
                        ResolveResult.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                onResolve(resolveResult);
                break;
            case 9:
                DrawBatch drawBatch = (DrawBatch) SafeParcelHelper.readParcelable(data, DrawBatch.CREATOR);
                SafeParcelHelper.skipRemainder(data);
                break;
            // Unrecognised codes return false without writing anything to the reply.
            default:
                return false;
        }
        // Shared by every handled case; writing no exception tells the caller the call succeeded.
        reply.writeNoException();
        return true;
    }
}
