// Stand-in for Google Play services' com.google.android.gms.common.api.Status (play-services-base
// is served from Google's Maven repository, not Maven Central): a status code that can travel in a
// Parcel. The two shared constants carry the names the tree calls them by: the first is success
// (code 0), the second the cancelled result (code 16).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status bdSVbt4jXTHkLpOPgyOFBIThBPUyG = new Status(0);
    public static final Status OuAwS9rQzJKoTcgjIY9on79J6WVer = new Status(16);

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            return new Status(parcel.readInt());
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcels only the code; Play services' Status also writes its message, resolution and
        // connection result, which CREATOR here never reads.
        parcel.writeInt(statusCode);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Status && ((Status) o).statusCode == statusCode;
    }

    @Override
    public int hashCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
