// Stand-in for an internal (obfuscated) class of Google Play services,
// com.google.android.gms.common.api.internal, not served by Maven Central: the base of a queued API
// call, created with its call type. Only what clientapi.GatedPendingResult and clientapi.ResultEntry
// use.
package com.google.android.gms.common.api.internal;

public abstract class vIxzIpyC3XB {
    public final int type;

    public vIxzIpyC3XB(int type) {
        this.type = type;
    }
}
