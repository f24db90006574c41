// Stand-in for an internal class of the Google Play Billing library (package
// com.google.android.gms.internal.play_billing, not served by Maven Central): the builder of a
// lite message, as Yafc4ieWloFo2TTan9sDmr24gsAtV creates it.
package com.google.android.gms.internal.play_billing;

final class skTEkXy0216iGecyd5L8 {
    /**
     * Drops its argument, which a protobuf lite builder keeps.
     */
    skTEkXy0216iGecyd5L8(Object unused) {
    }
}
