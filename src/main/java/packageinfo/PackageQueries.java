/*
 * Wraps a Context and answers package lookups by forwarding each call to that context's
 * PackageManager, letting NameNotFoundException reach the caller for an unknown package name.
 */
package packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public class PackageQueries {

    protected final Context context;

    public PackageQueries(Context context) {
        this.context = context;
    }

    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName,
                flags);
    }

    /**
     * Fetches the ApplicationInfo with flags 0, then asks the PackageManager for the label built
     * from it; an unknown package fails at the first of these calls.
     */
    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @ResultIgnorabilityUnspecified
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
