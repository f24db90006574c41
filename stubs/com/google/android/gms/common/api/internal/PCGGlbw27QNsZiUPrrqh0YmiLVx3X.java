// Stand-in for an internal (obfuscated) class of Google Play services,
// com.google.android.gms.common.api.internal, not served by Maven Central: the connection to one
// API that a queued call is checked against. clientapi.GatedPendingResult only passes it on, so it
// has no members here.
package com.google.android.gms.common.api.internal;

public class PCGGlbw27QNsZiUPrrqh0YmiLVx3X {
}
