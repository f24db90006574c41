// Stand-in for an internal interface of the Google Play Billing library (package
// com.google.android.gms.internal.play_billing, not served by Maven Central) that its lite
// messages implement. It declares nothing the tree calls.
package com.google.android.gms.internal.play_billing;

interface W2e3YjpZARlCx {
}
