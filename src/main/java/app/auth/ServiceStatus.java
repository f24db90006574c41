/*
 * Parcelable value of a status code, two flags, a retry count and a priority, written as numbered
 * fields 1 to 5 in constructor order. All fields are final, so an instance is fixed once built,
 * and ConnectionOptions writes it as its field 1.
 */
package app.auth;

import android.os.Parcel;
import android.os.Parcelable;

import SafeParcels.AbstractSafeParcelable;
import parcel.ParcelWriter;

public class ServiceStatus extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceStatus> CREATOR =  new ServiceStatusCreator();
    private final int statusCode;
    private final boolean connected;
    private final boolean fromCache;
    private final int retryCount;
    private final int priority;
    public ServiceStatus(int statusCode, boolean connected, boolean fromCache, int retryCount, int priority) {
        super();
        this.statusCode = statusCode;
        this.connected = connected;
        this.fromCache = fromCache;
        this.retryCount = retryCount;
        this.priority = priority;
    }

    public boolean getConnected() {
        return this.connected;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean getFromCache() {

        return this.fromCache;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Status code is field 1, connected 2, from-cache 3, retry count 4 and priority 5; the
        // header value passed to endObject marks where this object began.
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeIntField(parcel, 1, getStatusCode());
        ParcelWriter.writeBooleanField(parcel, 2, getConnected());
        ParcelWriter.writeBooleanField(parcel, 3, getFromCache());
        ParcelWriter.writeIntField(parcel, 4, getRetryCount());
        ParcelWriter.writeIntField(parcel, 5, getPriority());
        ParcelWriter.endObject(parcel, header);
    }
}
