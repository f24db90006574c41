/*
 * Hands out one shared PackageQueries per process, created lazily on the first call.
 */
package packageinfo;

import android.content.Context;

public class PackageInfoSingleton {

    private static final PackageInfoSingleton instance = new PackageInfoSingleton();
    private PackageQueries provider = null;

    public static PackageQueries get(Context context) {
        return instance.getOrCreate(context);
    }

    /**
     * Synchronized so concurrent first calls build a single instance; it wraps the application
     * context when one is available, and later calls ignore their context argument.
     */
    public synchronized final PackageQueries getOrCreate(Context context) {
        if (provider == null) {
            Context appContext;
            if (context.getApplicationContext() != null) {
                appContext = context.getApplicationContext();
            } else {
                appContext = context;
            }
            provider = new PackageQueries(appContext);
        }
        return provider;
    }

}
