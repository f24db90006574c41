package packageinfo;

import app.dto.SdkVersion;

import android.content.Context;

public class InstantAppDetector {

    private static Boolean cachedResult;
    private static Context cachedContext;

    /**
     * Synchronized because the cached result and its context are static and shared.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();

        // Use the cached result only if cachedContext is the same as the caller's application context.
        if ((cachedContext != null) && (cachedResult != null) && (cachedContext == appContext)) {
            return cachedResult;
        }
        cachedResult = null;

        if (SdkVersion.isAtLeastOreo()) {
            cachedResult = appContext.getPackageManager().isInstantApp();
        } else {
            try {
                // Older platforms: probe for the instant apps runtime class
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException e) {
                cachedResult = false;
            }
        }
        cachedContext = appContext;
        return cachedResult;
    }
}
