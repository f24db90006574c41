/*
 * Static API-level check; isAtLeastOreo is true on Android 8.0, API 26, and later.
 */
package app.dto;

import android.os.Build;

/**
 * Checks of the platform's API level.
 */
public final class SdkVersion {

    private SdkVersion() {
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
